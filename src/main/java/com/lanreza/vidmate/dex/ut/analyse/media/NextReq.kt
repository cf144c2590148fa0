/*
 * Builds a POST request for detailNextUrl from the "url" in the request params. createExtraParam
 * fills the inherited rootMap, payload and extraHeader with the video id, playlist data, fixed
 * playback flags and a referer. createRequest returns only the endpoint and method.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class NextReq: AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val originalUrl = JsonUtils.getString(requestParam, "url")
        val videoId = UrlParamUtil.getVideoId(originalUrl)
        val playlistId = UrlParamUtil.getPlaylistId(originalUrl)
        val playlistIndex = UrlParamUtil.getPlaylistIndex(originalUrl)

        // The playlist fields are added only when a playlist id is found, and playlistIndex is
        // always sent together with it.
        if (playlistId.isNotEmpty()) {
            rootMap["playlistId"] = playlistId
            rootMap["playlistIndex"] = playlistIndex
        }
        payload["originalUrl"] = originalUrl
        payload["graftUrl"] = originalUrl.replace("https://www.youtube.com", "")
        rootMap["videoId"] = videoId
        rootMap["racyCheckOk"] = false
        rootMap["contentCheckOk"] = false
        rootMap["autonavState"] = "STATE_ON"
        rootMap["playbackContext"] = JsonObject().apply {
            addProperty("vis", 0)
            addProperty("lactMilliseconds", "-1")
        }
        extraHeader["referer"] = originalUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(detailNextUrl, AskMethod.POST)
    }
}
