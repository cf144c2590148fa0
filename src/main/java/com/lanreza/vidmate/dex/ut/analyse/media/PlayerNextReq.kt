/*
 * Builds the POST body for the next-info request from the "url" request param. The video id, the
 * optional playlist id and index, fixed check and autonav flags and a small playback context go
 * into rootMap. The full URL and the host-stripped URL go into payload, and the URL is also sent
 * as the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PlayerNextReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(videoDetailNextUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val url = JsonUtils.getString(requestParam, "url")
        //list
        var list = UrlParamUtil.getPlaylistId(url)
        // Both playlist keys are added only when the URL yields a non-empty playlist id; otherwise
        // neither key is set.
        if (list.isNullOrEmpty().not()) {
            rootMap["playlistId"] = list
            val index = UrlParamUtil.getPlaylistIndex(url)
            rootMap["playlistIndex"] = index
        }
        payload["originalUrl"] = url
        payload["graftUrl"] = url.replace("https://www.youtube.com", "")
        val original_video_id = UrlParamUtil.getVideoId(url)
        rootMap["videoId"] = original_video_id
        extraHeader["referer"] = url
        rootMap["racyCheckOk"] = false
        rootMap["contentCheckOk"] = false
        rootMap["autonavState"] = "STATE_ON"

        val playbackContext = JsonObject()
        playbackContext.addProperty("vis", 0)
        playbackContext.addProperty("lactMilliseconds", "-1")
        rootMap["playbackContext"] = playbackContext
    }

}
