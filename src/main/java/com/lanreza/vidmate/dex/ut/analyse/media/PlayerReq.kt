/*
 * Builds the POST body for the player request sent to detailPlayerUrl, using the "url" request
 * param. It fills rootMap with the video id, the optional playlist fields, check flags and a
 * nested content playback context. Unlike PlayerReq2, it falls back to a fixed signature timestamp
 * when the params lack "sts".
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PlayerReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(detailPlayerUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val url = JsonUtils.getString(requestParam, "url")

        val original_video_id = UrlParamUtil.getVideoId(url)

        //list
        val list = UrlParamUtil.getPlaylistId(url)
        // The index is read even without a playlist, but it is stored only under the same
        // non-empty playlist-id condition as the id.
        val index = UrlParamUtil.getPlaylistIndex(url)
        if (list.isNullOrEmpty().not()) {
            rootMap["playlistId"] = list
            rootMap["playlistIndex"] = index
        }
        payload["originalUrl"] = url
        payload["graftUrl"] = url.replace("https://www.youtube.com", "")
        rootMap["videoId"] = original_video_id
        rootMap["racyCheckOk"] = false
        rootMap["contentCheckOk"] = false
        val playbackContext = JsonObject()
        // The nested contentPlaybackContext carries the path-only current URL, display and autonav
        // flags, the full URL as referer and the signature timestamp.
        playbackContext.add("contentPlaybackContext", JsonObject().apply {
            addProperty("currentUrl", url.replace("https://www.youtube.com", ""))
            addProperty("vis", 0)
            addProperty("splay", false)
            addProperty("autoCaptionsDefaultOn", true)
            addProperty("autonavState", "STATE_ON")
            addProperty("html5Preference", "HTML5_PREF_WANTS")
            // Uses the "sts" param, which a dispatcher may have put there, or the fixed fallback
            // when the key is missing.
            addProperty("signatureTimestamp", JsonUtils.getString(requestParam, "sts", "18914"))
            addProperty("referer", url)
            addProperty("lactMilliseconds", "-1")
        })
        rootMap["playbackContext"] = playbackContext
        extraHeader["referer"] = url
    }

}
