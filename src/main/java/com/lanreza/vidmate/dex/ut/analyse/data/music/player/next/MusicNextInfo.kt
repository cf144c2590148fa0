/*
 * Holds the player's current video, playlist and index together with a list of Item entries and
 * browse ids, and flattens it all into a Gson JsonObject; every entry in itemList is serialized,
 * since the list is typed to Item.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.player.next

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item

class MusicNextInfo {

    /**
     * Written as a JSON number as-is; nothing here checks it against itemList's size, so 0 is
     * emitted even for an empty list.
     */
    var currentIndex: Int = 0
    var lyricsUnselectable: Boolean = false
    var lyricsBrowseId: String = ""
    var relatedBrowseId: String = ""
    var title: String = ""
    var currentVideoId: String = ""
    var currentPlaylistId: String = ""
    var currentUrl: String = ""
    var itemList: List<Item> = listOf()
    var nextPage: String = ""

    fun convertToJson(): JsonObject {
        val itemArray = JsonArray()
        for (item in itemList) {
            itemArray.add(item.convertToJson())
        }
        val json = JsonObject().also {
            it.addProperty("lyricsBrowseId", lyricsBrowseId)
            it.addProperty("lyricsUnselectable", lyricsUnselectable)
            it.addProperty("relatedBrowseId", relatedBrowseId)
            it.addProperty("title", title)
            it.addProperty("currentVideoId", currentVideoId)
            it.addProperty("currentPlaylistId", currentPlaylistId)
            it.addProperty("currentUrl", currentUrl)
            it.addProperty("currentIndex", currentIndex)
            it.add("itemList", itemArray)
            it.addProperty("nextPage", nextPage)
        }
        return json
    }
}
