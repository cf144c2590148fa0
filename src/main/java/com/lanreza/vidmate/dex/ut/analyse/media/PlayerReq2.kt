/*
 * Builds the POST body for the player-info request sent to videoDetailPlayerUrl, with the same
 * fields as PlayerReq. These are the video id, optional playlist id and index, check flags and a
 * nested content playback context in rootMap. The original and path-only URLs go into payload, and
 * the URL is sent as the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PlayerReq2 : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(videoDetailPlayerUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val url = JsonUtils.getString(requestParam, "url")
        //list
        val list = UrlParamUtil.getPlaylistId(url)
        // The playlist index is looked up only when a non-empty playlist id exists, so neither key
        // appears for a plain video URL.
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
        val playbackContext = JsonObject()
        playbackContext.add("contentPlaybackContext", JsonObject().apply {
            addProperty("currentUrl", url.replace("https://www.youtube.com", ""))
            addProperty("vis", 0)
            addProperty("splay", false)
            addProperty("autoCaptionsDefaultOn", true)
            addProperty("autonavState", "STATE_ON")
            addProperty("html5Preference", "HTML5_PREF_WANTS")
            // No fallback is given here, unlike PlayerReq, so a missing "sts" yields whatever
            // JsonUtils.getString returns for an absent key.
            addProperty("signatureTimestamp", JsonUtils.getString(requestParam, "sts"))
            addProperty("referer", url)
            addProperty("lactMilliseconds", "-1")
        })
        rootMap["playbackContext"] = playbackContext

    }

}
