/*
 * Turns a player response for a short into a video detail object with stream analysis attached.
 * parse first pulls plain fields out with parseVideoDetail. analyse then changes that same
 * JsonObject in place with the ParserManager result, and the object is wrapped under "content" as
 * a success. The order matters because analyse reads the videoId and status that parseVideoDetail
 * wrote. parseMore always fails with SHORTS_PLAYER_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.parser.data.ParserManager
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_PLAYER_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import org.json.JSONObject

class PShortsPlayerParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val result = parseVideoDetail(response)
        analyse(requestParam, response, result)
        val content = JsonObject()
        content.add("content", result)
        return AnalyseHelper.parseSuccess(content)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_PLAYER_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Reads playbackTracking, videoDetails, microformat.playerMicroformatRenderer and
     * playabilityStatus independently. A missing section leaves its fields as whatever the
     * JsonUtils and JsonPathUtils getters return for absent input, and lengthSeconds falls back to
     * 0.
     */
    private fun parseVideoDetail(playerResponse: JSONObject): JsonObject {
        val playbackTracking = playerResponse.optJSONObject("playbackTracking")
        val videostatsPlaybackUrl = JsonPathUtils.getString("videostatsPlaybackUrl.baseUrl", playbackTracking)
        val videostatsWatchtimeUrl = JsonPathUtils.getString("videostatsWatchtimeUrl.baseUrl", playbackTracking)

        val videoDetails = playerResponse.optJSONObject("videoDetails")
        val videoId = JsonUtils.getString(videoDetails, "videoId")
        val title = JsonUtils.getString(videoDetails, "title")
        val lengthSeconds = videoDetails?.optLong("lengthSeconds") ?: 0L
        val isLive = JsonUtils.getBoolean(videoDetails, "isLive")
        val isLiveContent = JsonUtils.getBoolean(videoDetails, "isLiveContent")
        val isOwnerViewing = JsonUtils.getBoolean(videoDetails, "isOwnerViewing")


        val microformat = JsonPathUtils.getJSONObject("microformat.playerMicroformatRenderer", playerResponse)

        val image = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getJSONArray("thumbnail.thumbnails", microformat))
        val viewCount = JsonUtils.getString(microformat, "viewCount")
        val uploadDate = JsonUtils.getString(microformat, "uploadDate")


        val playabilityStatus = playerResponse.optJSONObject("playabilityStatus")
        val status = JsonUtils.getString(playabilityStatus, "status")
        val msg = JsonUtils.getString(playabilityStatus, "reason")

        val result = JsonObject()
        result.addProperty("videoStatsPlaybackUrl", videostatsPlaybackUrl)
        result.addProperty("videoStatsWatchtimeUrl", videostatsWatchtimeUrl.replace("s.youtube", "www.youtube"))
        result.addProperty("videoId", videoId)
        result.addProperty("title", title)
        result.addProperty("image", image)
        // url is built here even when videoId is empty. analyse may fill videoId later but never
        // rebuilds url.
        result.addProperty("url", "https://www.youtube.com/shorts/" + videoId)
        result.addProperty("viewCount", viewCount)
        result.addProperty("uploadDate", uploadDate)
        result.addProperty("duration", lengthSeconds)
        result.addProperty("isOwnerViewing", isOwnerViewing)
        result.addProperty("isLiveContent", isLiveContent)
        result.addProperty("status", status)
        result.addProperty("msg", msg)
        return result
    }

    /**
     * Completes videoDetail in place. A missing videoId is recovered first. ParserManager then
     * runs with the sts value, the xsrf token and the allowYtOtf flag. Signature fields are copied
     * only on success, and status and msg are overwritten with the analysis outcome. The two
     * logging branches record responses that look inconsistent but leave the result unchanged.
     */
    suspend fun analyse(requestParam: JsonObject, playerResponse: JSONObject, videoDetail: JsonObject) {

        // When the player response had no videoDetails.videoId, the id is taken from the request's
        // url through UrlParamUtil.
        if (JsonUtils.getString(videoDetail, "videoId").isEmpty()) {
            videoDetail.addProperty("videoId", UrlParamUtil.getVideoId(JsonUtils.getString(requestParam, "url")))
        }

        // The request's sts string is passed to ParserManager as the player context config, and on
        // success it is also stored as playbackSts.
        val webPlayerContextConfig = JsonUtils.getString(requestParam, "sts")
        val videoId = JsonUtils.getString(videoDetail, "videoId")
        val xsrfToken = HomePageHelper.getXsrfToken()
        val allowYtOtf = JsonUtils.getBoolean(requestParam, "allowYtOtf")
        val analyseResult = ParserManager.analyse(requestParam, playerResponse, videoId, xsrfToken, webPlayerContextConfig, allowYtOtf)

        val analyseInfo = analyseResult.analyseInfo
        // This check reads the playabilityStatus status written by parseVideoDetail, so it must
        // run before status is overwritten below.
        if (JsonUtils.getString(videoDetail, "status").isEmpty()) {
            Logger.tag("PShortsPlayerParser").e("parse error: status isEmpty，analyseStatus: " + analyseInfo.status + ", requestParam: " + requestParam)
            ResponseLogger().logResponse(serviceName, JsonUtils.toJsonString(playerResponse), "status isEmpty")
        }

        // Signature source, timestamp, function and function time are added only when the analysis
        // succeeded.
        if (analyseInfo.isSuccessful) {
            videoDetail.addProperty("playbackSts", webPlayerContextConfig)
            videoDetail.addProperty("signSource", analyseInfo.signSource)
            videoDetail.addProperty("signSts", analyseInfo.signSts)
            videoDetail.addProperty("signFunc", analyseInfo.signFunc)
            videoDetail.addProperty("signFuncTime", analyseInfo.signFuncTime)
            Logger.d("PVideoDetailParser sign videoId: %s, needGenSig: %s, playbackSts: %s, signSts: %s, signSource: %s", JsonUtils.getString(videoDetail, "videoId"), analyseInfo.needGenSig, webPlayerContextConfig, analyseInfo.signSts, analyseInfo.signSource)
        }

        // The raw playabilityStatus status and reason are replaced by analyseInfo's values, so
        // callers see the analysis outcome.
        videoDetail.add("analyseInfo", analyseInfo.convertToJson())
        videoDetail.addProperty("status", analyseInfo.status)
        videoDetail.addProperty("msg", analyseInfo.msg)


        // An OK status with empty video and audio lists is logged with the request key and the
        // full response, and the result is still returned as is.
        if (analyseInfo.status == "OK" && analyseInfo.videoList.isEmpty() && analyseInfo.audioList.isEmpty()) {
            Logger.tag("PShortsPlayerParser").e("parse error: status is OK，but videoList and audioList isEmpty")
            ResponseLogger().logResponse(RequestParamHelper.getRequestKey(requestParam), JsonUtils.toJsonString(playerResponse), "status is OK，but videoList and audioList isEmpty，requestParam: $requestParam")
        }

    }


}
