/*
 * Turns a player response JSON into a flat video-detail object and attaches the stream analysis
 * result. parse runs parseLoggedIn, then parseVideoDetail fills a fresh JsonObject from the
 * response, then analyse reads those same keys back to fill the analysis info that ParserManager
 * returns. parseVideoDetail must therefore run before analyse on the same object. The filled
 * object is wrapped under "content" and handed to AnalyseHelper.parseSuccess. Paging is not
 * supported: parseMore always reports a DETAIL_MORE failure, and every failure is built by
 * AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.parser.data.ParserManager
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import kotlin.text.replace
import org.json.JSONException
import org.json.JSONObject

class PlayerAnalyser: AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        parseLoggedIn(response)
        val videoDetail = JsonObject()
        // The request's "url" goes through untouched and ends up as "originalUrl"; videoDetail is
        // filled in place rather than returned.
        parseVideoDetail(JsonUtils.getString(requestParam, "url"), videoDetail, response)
        val xsrf = HomePageHelper.getXsrfToken()
        // analyse mutates videoDetail in place, adding analyseInfo, status and msg, so the object
        // wrapped below already holds them.
        analyse(requestParam, response, videoDetail, xsrf)
        val content = JsonObject()
        content.add("content", videoDetail)
        return AnalyseHelper.parseSuccess(content)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }

    /**
     * Every addProperty comes after all the reads, so a JSONException thrown while reading leaves
     * out with no keys at all, and the error is only logged.
     */
    internal fun parseVideoDetail(url: String, out: JsonObject, videoJson: JSONObject) {
        try {
            // Each tracking URL sits in its own object's baseUrl, e.g. the path "qoeUrl.baseUrl"
            // reads playbackTracking.qoeUrl.baseUrl.
            val playbackTracking = videoJson.optJSONObject("playbackTracking")
            val qoeUrl = JsonPathUtils.getString("qoeUrl.baseUrl", playbackTracking)
            val videoStatsPlaybackUrl =
                JsonPathUtils.getString("videostatsPlaybackUrl.baseUrl", playbackTracking)
            val videoStatsWatchtimeUrl =
                JsonPathUtils.getString("videostatsWatchtimeUrl.baseUrl", playbackTracking)
            val atrUrl = JsonPathUtils.getString("atrUrl.baseUrl", playbackTracking)
            val setAwesomeUrl = JsonPathUtils.getString("setAwesomeUrl.baseUrl", playbackTracking)
            val ptrackingUrl = JsonPathUtils.getString("ptrackingUrl.baseUrl", playbackTracking)

            val videoDetails = videoJson.optJSONObject("videoDetails")
            val videoId = JsonUtils.optString(videoDetails, "videoId")
            // The thumbnails array is reduced by BaseAnalyser.parseBiggerThumbnail to the single
            // value stored under "image".
            val image = JsonPathUtils.getArray("thumbnail.thumbnails", videoDetails).run {
                BaseAnalyser.parseBiggerThumbnail(this)
            }

            val lengthSeconds = JsonUtils.optString(videoDetails, "lengthSeconds")
            val channelName = JsonUtils.optString(videoDetails, "author")
            val viewCount = JsonUtils.optString(videoDetails, "viewCount")
            val uploadDate = JsonPathUtils
                .getString("microformat.playerMicroformatRenderer.uploadDate", videoJson)

            // The microformat title is preferred; when it is empty, videoDetails.title is used
            // instead.
            val title = JsonPathUtils
                .getString("microformat.playerMicroformatRenderer.title.simpleText", videoJson)
                .run {
                    if (TextUtils.isEmpty(this)) JsonUtils.optString(videoDetails, "title") else this
                }
            val channelUrl =
                JsonPathUtils.getString("microformat.playerMicroformatRenderer.ownerProfileUrl", videoJson)
            val channelId =
                JsonPathUtils.getString("microformat.playerMicroformatRenderer.externalChannelId", videoJson)
            val isLive = JsonUtils.optBoolean(videoDetails, "isLive", false)
            val isUpcoming = JsonUtils.optBoolean(videoDetails, "isUpcoming", false)

            val isLiveContent = JsonUtils.optBoolean(videoDetails, "isLiveContent", false)
            val isLiveDvrEnabled = JsonUtils.optBoolean(videoDetails, "isLiveDvrEnabled", false)
            val isPostLiveDvr = JsonUtils.optBoolean(videoDetails, "isPostLiveDvr", false)
            // A missing liveChunkReadahead reads as -1, and any negative value becomes null, so -1
            // is stored as JSON null while 0 or 3 is kept.
            val liveChunkReadahead =
                JsonUtils.optInt(videoDetails, "liveChunkReadahead", -1).run {
                    if (this >= 0) this else null
                }
            val streamingData = videoJson.optJSONObject("streamingData")
            val dashManifestUrl = JsonUtils.optString(streamingData, "dashManifestUrl")
            val hlsManifestUrl = JsonUtils.optString(streamingData, "hlsManifestUrl")

            val playabilityStatus = videoJson.optJSONObject("playabilityStatus")
            JsonUtils.optString(playabilityStatus, "status")
            JsonUtils.optString(playabilityStatus, "reason")
            JsonPathUtils.getString(
                "liveStreamability.liveStreamabilityRenderer." +
                        "offlineSlate.liveStreamOfflineSlateRenderer.subtitleText.simpleText",
                playabilityStatus
            )

            // An empty or absent start offset becomes the string "0", so the "startSeconds" output
            // is never empty.
            val startSeconds =
                JsonPathUtils.getString("playerConfig.playbackStartConfig.startSeconds", videoJson)
                    .run { if (TextUtils.isEmpty(this)) "0" else this }

            // Both watch-later actions built below share the apiUrl and clickTrackingParams taken
            // from the add command; only the endpoint differs between add and remove.
            val webPlayerActions =
                JsonPathUtils.getObject(
                    "playerConfig.webPlayerConfig.webPlayerActionsPorting",
                    videoJson
                )

            val apiUrl =
                JsonPathUtils.getString(
                    "addToWatchLaterCommand.commandMetadata.webCommandMetadata.apiUrl",
                    webPlayerActions
                )
            val clickTrackingParams =
                JsonPathUtils
                    .getString("addToWatchLaterCommand.clickTrackingParams", webPlayerActions)
            val playlistEditEndpoint =
                JsonPathUtils
                    .getString("addToWatchLaterCommand.playlistEditEndpoint", webPlayerActions)
            val playlistEditEndpointDelete =
                JsonPathUtils
                    .getString("removeFromWatchLaterCommand.playlistEditEndpoint", webPlayerActions)

            out.addProperty("qoeUrl", qoeUrl)
            out.addProperty("videoStatsPlaybackUrl", videoStatsPlaybackUrl)
            out.addProperty(
                "videoStatsWatchtimeUrl",
                videoStatsWatchtimeUrl.replace("s.youtube", "www.youtube")
            )
            out.addProperty("atrUrl", atrUrl)
            out.addProperty("setAwesomeUrl", setAwesomeUrl)
            out.addProperty("ptrackingUrl", ptrackingUrl)
            out.addProperty("id", videoId)
            out.addProperty("title", title)
            out.addProperty("image", image)
            // The watch URL is rebuilt from videoId, so an empty id yields a URL ending in "v=";
            // analyse later replaces both id and url in that case.
            out.addProperty("url", "https://www.youtube.com/watch?v=$videoId")
            out.addProperty("originalUrl", url)
            out.addProperty("channelName", channelName)
            out.addProperty("channelUrl", channelUrl)
            out.addProperty("channelId", channelId)
            // viewCount and lengthSeconds arrive as strings and are stored as numbers, with 0
            // passed as the fallback.
            out.addProperty("viewCount", BoolParser.parseLong(viewCount, 0L))
            out.addProperty("uploadDate", uploadDate)
            out.addProperty("duration", BoolParser.parseLong(lengthSeconds, 0L))
            out.addProperty("startSeconds", startSeconds)
            // isWatchLater is always written as false here.
            out.addProperty("isWatchLater", false)

            val actions = JsonArray()
            ActionJsonHelper.addAction(
                actions,
                "WATCH_LATER",
                "url" to apiUrl,
                "clickTrackingParams" to clickTrackingParams,
                "endpoint" to playlistEditEndpoint
            )
            ActionJsonHelper.addAction(
                actions,
                "DELETE",
                "url" to apiUrl,
                "clickTrackingParams" to clickTrackingParams,
                "endpoint" to playlistEditEndpointDelete
            )

            out.add("actions", actions)
            out.addProperty("isUpcoming", isUpcoming)
            // An upcoming stream is also reported as live, e.g. isLive false with isUpcoming true
            // outputs isLive true.
            out.addProperty("isLive", isLive || isUpcoming)
            out.addProperty("isLiveContent", isLiveContent)
            out.addProperty("isLiveDvrEnabled", isLiveDvrEnabled)
            out.addProperty("isPostLiveDvr", isPostLiveDvr)
            out.addProperty("liveChunkReadahead", liveChunkReadahead)

            // The manifest URLs are only staging values: analyse removes them from out and moves
            // them into analyseInfo.
            out.addProperty("dashManifestUrl", dashManifestUrl)
            out.addProperty("hlsManifestUrl", hlsManifestUrl)
        } catch (e: JSONException) {
            Logger.error("PVideoDetailParser parseVideoDetail", e)
        }
    }

    /**
     * Reads back the keys that parseVideoDetail wrote, so it must run after it on the same result
     * object.
     */
    suspend fun analyse(requestParam: JsonObject, videoJson: JSONObject, result: JsonObject, xsrf: String) {
        // When the response gave no videoId, the id is taken from the request URL and the watch
        // URL is rebuilt from it, replacing the one that ended in an empty id.
        if (JsonUtils.getString(result, "id").isEmpty()) {
            result.addProperty("id", UrlParamUtil.getVideoId(JsonUtils.getString(requestParam, "url")))
            result.addProperty("url", "https://www.youtube.com/watch?v=" + JsonUtils.getString(result, "id"))
        }
        val sts = JsonUtils.getString(requestParam, "sts")
        // allowYtOtf defaults to false when the request does not carry it.
        val allowYtOtf = JsonUtils.getBoolean(requestParam, "allowYtOtf", false)
        val analyseResult = ParserManager.analyse(requestParam, videoJson, JsonUtils.getString(result, "id"), xsrf, sts, allowYtOtf)
        val analyseInfo = analyseResult.analyseInfo
        // These fields are overwritten from result after ParserManager returns, so the response
        // metadata wins over anything ParserManager set.
        analyseInfo.id = JsonUtils.getString(result, "id")
        analyseInfo.url = JsonUtils.getString(result, "url")
        analyseInfo.image = JsonUtils.getString(result, "image")
        analyseInfo.title = JsonUtils.getString(result, "title")
        analyseInfo.author = JsonUtils.getString(result, "channelName")
        analyseInfo.duration = JsonUtils.getString(result, "duration")
        analyseInfo.viewCount = JsonUtils.getString(result, "viewCount")
        analyseInfo.publishAt = JsonUtils.getString(result, "uploadDate")
        analyseInfo.isLive = JsonUtils.getBoolean(result, "isLive", false)
        // remove both reads the manifest URL and drops it from result, so it appears only inside
        // analyseInfo; a missing key gives an empty string.
        analyseInfo.dashManifestUrl = result.remove("dashManifestUrl")?.asString ?:""
        analyseInfo.hlsManifestUrl = result.remove("hlsManifestUrl")?.asString ?:""
        analyseInfo.checkType = "youtube"
        // The playback sts and signature details are exposed only when analysis succeeded.
        if(analyseInfo.isSuccessful) {
            result.addProperty("playbackSts", sts)
            result.addProperty("signSource", analyseInfo.signSource)
            result.addProperty("signSts", analyseInfo.signSts)
            result.addProperty("signFunc", analyseInfo.signFunc)
            result.addProperty("signFuncTime", analyseInfo.signFuncTime)
        }
        // analyseInfo, status and msg are added whether or not analysis succeeded, so callers must
        // check status rather than the presence of these keys.
        result.add("analyseInfo", analyseInfo.convertToJson())
        result.addProperty("status", analyseInfo.status)
        result.addProperty("msg", analyseInfo.msg)
    }


    /**
     * Failure responses are built by AnalyseHelper.parseError from the code, the message and the
     * raw response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
