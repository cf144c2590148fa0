package com.lanreza.vidmate.dex.ut.util

/**
 * Builds absolute https URLs. Query strings are kept as they are.
 */
object UrlBuilder {

    private const val WWW_HOST = "https://www.youtube.com"
    private const val MUSIC_HOST = "https://music.youtube.com"

    /**
     * Makes url absolute and https: "//host/..." and "http://..." get https, a bare
     * "youtube.com/..." gets "https://", and a path starting with "/" goes onto the music host for
     * "music." services and onto www.youtube.com for the rest. Any other absolute URL, including an
     * API URL that already carries "key=", is returned unchanged. A null or blank url gives "".
     */
    fun build(url: String?, serviceName: String?): String {
        val u = url?.trim() ?: return ""
        return when {
            u.isEmpty() -> ""
            u.startsWith("//") -> "https:$u"
            u.startsWith("/") -> (if (serviceName.orEmpty().startsWith("music.")) MUSIC_HOST else WWW_HOST) + u
            u.startsWith("http://") -> build("https://" + u.removePrefix("http://"), serviceName)
            !u.contains("://") && (u.startsWith("youtube.com/") || u.contains(".youtube.com/")) -> "https://$u"
            else -> u
        }
    }

    fun buildUrl(url: String?, serviceName: String?) = build(url, serviceName)

    fun buildChannelUrl(channelId: String) = "$WWW_HOST/channel/$channelId"

    fun buildPlaylistUrl(playlistId: String) = "$WWW_HOST/playlist?list=$playlistId"

    fun buildVideoUrl(videoId: String) = "$WWW_HOST/watch?v=$videoId"
}
