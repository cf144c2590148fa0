/*
 * Maps page and video type codes to short item type names through a fixed lookup table that is
 * filled once, in the object initializer.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music

import java.util.Locale

object MusicItemType {
    private val musicItemTypeMap = mutableMapOf<String, String>()

    /**
     * Several codes share one name; for example, the UGC, OMV and official-source video types all
     * give "video".
     */
    init {
        musicItemTypeMap["MUSIC_PAGE_TYPE_PLAYLIST"] = "playlist"
        musicItemTypeMap["MUSIC_PAGE_TYPE_ALBUM"] = "album"
        musicItemTypeMap["MUSIC_VIDEO_TYPE_UGC"] = "video"
        musicItemTypeMap["MUSIC_VIDEO_TYPE_ATV"] = "audio"
        musicItemTypeMap["MUSIC_VIDEO_TYPE_OMV"] = "video"
        musicItemTypeMap["MUSIC_VIDEO_TYPE_OFFICIAL_SOURCE_MUSIC"] = "video"
        musicItemTypeMap["MUSIC_PAGE_TYPE_ARTIST"] = "artist"
        musicItemTypeMap["MUSIC_PAGE_TYPE_AUDIOBOOK"] = "audiobook"
        // These last four keys map to themselves, so callers receive the raw code instead of a
        // short name.
        musicItemTypeMap["MUSIC_PAGE_TYPE_AUDIOBOOK_ARTIST"] = "MUSIC_PAGE_TYPE_AUDIOBOOK_ARTIST"
        musicItemTypeMap["MUSIC_PAGE_TYPE_USER_CHANNEL"] = "MUSIC_PAGE_TYPE_USER_CHANNEL"
        musicItemTypeMap["MUSIC_PAGE_TYPE_LIBRARY_ARTIST"] = "MUSIC_PAGE_TYPE_LIBRARY_ARTIST"
        musicItemTypeMap["MUSIC_PAGE_TYPE_LISTENING_REVIEW"] = "MUSIC_PAGE_TYPE_LISTENING_REVIEW"
    }

    fun getMusicItemType(key: String?): String {
        if (key.isNullOrEmpty()) return ""
        // The lookup is case-insensitive through the locale-independent uppercasing, so
        // "music_page_type_album" gives "album". Null, empty or unknown keys give "".
        return musicItemTypeMap[key.uppercase(Locale.ROOT)] ?: ""
    }
}
