/*
 * Builds a POST to the music player endpoint from the source URL and the sts parameter.
 * createExtraParam writes the body fields, payload and headers into the inherited maps, and
 * createRequest supplies only the URL and method.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.util.UUID

class MDPReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val sourceUrl = JsonUtils.getString(requestParam, "url")
        val listId = UrlParamUtil.getPlaylistId(sourceUrl)
        // Playlist fields are added only when the URL carries a playlist id. An empty id leaves
        // both out.
        if (listId.isNotEmpty()) {
            musicRootMap["playlistId"] = listId
            musicRootMap["playlistIndex"] = UrlParamUtil.getPlaylistIndex(sourceUrl)
        }

        musicPayload["originalUrl"] = "https://music.youtube.com/"
        musicPayload["graftUrl"] = sourceUrl.replace("https://www.youtube.com", "")
        musicRootMap["videoId"] = UrlParamUtil.getVideoId(sourceUrl)
        musicExtraHeader["origin"] = "https://music.youtube.com"
        // The referer swaps only the host, so the same path now points at music.youtube.com.
        musicExtraHeader["referer"] = sourceUrl.replace("https://www.youtube.com", "https://music.youtube.com")

        val uuid = UUID.randomUUID().toString()
        // A UUID without its dashes is 32 hex characters, and substring(16) keeps the last 16 as
        // cpn.
        musicRootMap["cpn"] = uuid.replace("-", "").substring(16)

        musicRootMap["captionParams"] = JsonObject()
        musicRootMap["racyCheckOk"] = false
        musicRootMap["contentCheckOk"] = false

        musicRootMap["playbackContext"] = JsonObject().apply {
            add("contentPlaybackContext", JsonObject().apply {
                addProperty("currentUrl", sourceUrl.replace("https://www.youtube.com", ""))
                addProperty("vis", 0)
                addProperty("splay", false)
                addProperty("autoCaptionsDefaultOn", true)
                addProperty("autonavState", "STATE_ON")
                addProperty("html5Preference", "HTML5_PREF_WANTS")
                // The signature timestamp is copied as a string straight from the sts request
                // parameter.
                addProperty("signatureTimestamp", JsonUtils.getString(requestParam, "sts"))
                addProperty("referer", sourceUrl.replace("https://www.youtube.com", "https://music.youtube.com"))
                addProperty("lactMilliseconds", "-1")
            })
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getMusicPlayerRequestUrl(), AskMethod.POST)
    }

}
