package com.lanreza.vidmate.dex.ut.util

object MusicUrlUtils {

    /**
     * The YouTube Music page of a playlist or album id, e.g. "https://music.youtube.com/playlist?list=<id>".
     */
    fun buildUrl(musicId: String) = "https://music.youtube.com/playlist?list=$musicId"
}
