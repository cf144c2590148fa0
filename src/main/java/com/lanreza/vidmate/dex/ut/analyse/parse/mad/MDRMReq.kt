/*
 * Builds the POST to musicNextRequestUrl for a watch URL. createExtraParam fills the inherited
 * musicRootMap, musicPayload and musicExtraHeader from the request's url and from its music or
 * normal parameter object. createRequest only supplies the URL and method.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MDRMReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val detailOrNextInfo: JsonObject? = if (RequestParamHelper.isMusicRequest(requestParam)) {
            RequestParamHelper.getMusicParam(requestParam)
        } else {
            RequestParamHelper.getNormalParam(requestParam)
        }
        val url = JsonUtils.getString(requestParam, "url")
        // playlistId and playlistIndex are sent only when the url carries a playlist.
        val playlistId = UrlParamUtil.getPlaylistId(url);
        if (playlistId.isNotEmpty()) {
            musicRootMap.put("playlistId", playlistId)
            musicRootMap.put("playlistIndex", UrlParamUtil.getPlaylistIndex(url))
        }

        // The host rewrites only match urls that start with the www host; graftUrl keeps the path
        // and query, e.g. /watch?v=x.
        musicPayload["originalUrl"] = url.replace("https://www.youtube.com/","https://music.youtube.com/")
        musicPayload["graftUrl"] = url.replace("https://www.youtube.com","")
        musicRootMap["videoId"] = UrlParamUtil.getVideoId(url)

        musicExtraHeader["referer"] = url.replace("https://www.youtube.com/","https://music.youtube.com/")
        musicRootMap["enablePersistentPlaylistPanel"] = true
        musicRootMap["tunerSettingValue"] = "AUTOMIX_SETTING_NORMAL"
        musicRootMap["isAudioOnly"] = true

        val endpoint = JsonObject()
        endpoint.add("watchEndpointMusicConfig", JsonObject().also {
            it.addProperty("musicVideoType", "MUSIC_VIDEO_TYPE_OMV")
        })
        musicRootMap["watchEndpointMusicSupportedConfigs"] = endpoint


        // continuation and clickTrackingParams come from the music or normal parameter object
        // chosen at the top.
        musicPayload["clickTrackingParams"] = JsonUtils.getString(detailOrNextInfo, "clickTrackingParams")
        musicRootMap["continuation"] = JsonUtils.getString(detailOrNextInfo, "continuation")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicNextRequestUrl, AskMethod.POST)
    }
}
