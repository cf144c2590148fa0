/*
 * Prepares the POST for a music "next" request. The target is musicNextRequestUrl, and
 * createExtraParam fills the shared musicRootMap, musicPayload and musicExtraHeader from the
 * requested watch URL. The root map receives the video id, the optional playlist id and index, the
 * audio-only and automix settings, and the OMV music config. The URL rewritten to the music host
 * serves as both originalUrl and referer. For load-more requests, the continuation token from
 * nextPage is added, or nextPage is removed when the token is empty.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MDNReq : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicNextRequestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val url = JsonUtils.getAsString(requestParam, "url")
        val playlistId = UrlParamUtil.getPlaylistId(url)
        // playlistIndex is sent only together with playlistId.
        if (playlistId.isNotEmpty()) {
            musicRootMap["playlistId"] = playlistId
            musicRootMap["playlistIndex"] = UrlParamUtil.getPlaylistIndex(url)
        }

        // replace matches only the exact www prefix, so a URL in any other form passes through
        // unchanged.
        musicPayload["originalUrl"] = url.replace("https://www.youtube.com/", "https://music.youtube.com/")

        // Stripping the host leaves the path and query, so a watch URL for video "abc" becomes
        // "/watch?v=abc".
        musicPayload["graftUrl"] = url.replace("https://www.youtube.com", "")
        musicRootMap["videoId"] = UrlParamUtil.getVideoId(url)
        musicExtraHeader["referer"] = url.replace("https://www.youtube.com/", "https://music.youtube.com/")
        musicRootMap["enablePersistentPlaylistPanel"] = true

        musicRootMap["tunerSettingValue"] = "AUTOMIX_SETTING_NORMAL"
        musicRootMap["isAudioOnly"] = true
        val watchEndpointMusicSupportedConfigs = JsonObject()
        val watchEndpointMusicConfig = JsonObject()
        watchEndpointMusicConfig.addProperty("musicVideoType", "MUSIC_VIDEO_TYPE_OMV")
        watchEndpointMusicSupportedConfigs.add(
            "watchEndpointMusicConfig",
            watchEndpointMusicConfig
        )
        musicRootMap["watchEndpointMusicSupportedConfigs"] = watchEndpointMusicSupportedConfigs

        // 如果是加载更多
        if (RequestParamHelper.isLoadMore(requestParam)) {
            val paramsJO: JsonObject = RequestParamHelper.getNextPageParams(requestParam)
            val nextToken = JsonUtils.getAsString(paramsJO, "continuation")
            val trackingParam = JsonUtils.getAsString(paramsJO, "clickTrackingParams")

            if (TextUtils.isEmpty(nextToken)) {
                // next无效，设置为首页
                requestParam.remove("nextPage")
            } else {
                // Only the token goes into the root map for the next page.
                musicRootMap["continuation"] = nextToken
            }
        }
    }
}
