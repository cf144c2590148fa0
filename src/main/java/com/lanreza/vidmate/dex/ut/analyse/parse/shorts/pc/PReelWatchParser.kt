/*
 * Turns one reel watch response into the first short video plus continuation data for the rest of
 * the sequence. parse copies the video id and thumbnails from the replacement endpoint. It packs a
 * trimmed copy of that endpoint, the comment data and the sequence continuation into a success
 * result. It fails when no video id is found.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsDetailInfoParse
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_REEL_WATCH
import com.lanreza.vidmate.dex.ut.result.SHORTS_REEL_WATCH_MORE
import org.json.JSONObject

class PReelWatchParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject,response: JSONObject): JsonObject? {

        val sequence = JsonUtils.getString(response, "sequenceContinuation")
        // The keys clickTrackingParams and endpoint match what PShortsListRequest reads from its
        // sequence params when it builds a first-page request.
        val sequenceParams = JsonObject().apply {
            addProperty("clickTrackingParams", JsonUtils.getString(response, "trackingParams"))
            addProperty("endpoint", sequence)
        }
        // This is serialized before any check, so params.sequence is returned even when sequence
        // is empty; an empty sequence is only logged.
        val sequenceParamsStr = JsonUtils.toJsonString(sequenceParams)

        if (sequence.isEmpty()) {
            Logger.create("PReelWatchParser").warn("parse error: shorts sequence params isEmpty")
            ResponseLogger().logResponse(RequestParamHelper.getRequestId(requestParam), JsonUtils.toJsonString(response), "parse error: shorts sequence params isEmpty")
        }

        var videoObj = JsonObject()
        val detailObj = JsonObject()

        // videoId and thumbnails are copied only when the replacement endpoint exists. Otherwise
        // videoObj stays empty and the videoId check below fails.
        val itemWatchObj = JsonPathUtils.getJSONObject("replacementEndpoint.reelWatchEndpoint", response)
        itemWatchObj?.let {
            videoObj.addProperty("videoId", JsonUtils.getString(itemWatchObj, "videoId"))
            videoObj.add("thumbnails", BaseAnalyser.parseThumbnails(itemWatchObj))
        }

        val itemWatchEndpoint = JsonObject().apply {
            addProperty("clickTrackingParams", JsonPathUtils.getString("replacementEndpoint.clickTrackingParams", response))
            addProperty("url", JsonPathUtils.getString("replacementEndpoint.commandMetadata.webCommandMetadata.url", response))
            // Thumbnail and overlay are removed only after the thumbnails were copied into
            // videoObj, so the serialized endpoint leaves them out. This changes itemWatchObj in
            // place.
            itemWatchObj?.remove("thumbnail")
            itemWatchObj?.remove("overlay")
            addProperty("endpoint", JsonUtils.toJsonString(itemWatchObj))
        }

        // Stored as a string, this uses the same clickTrackingParams and endpoint keys that
        // PReelWatchRequest reads from its endpoint params.
        detailObj.addProperty("reelWatch", JsonUtils.toJsonString(itemWatchEndpoint))

        // A missing or empty videoId stops the parse, and the detailObj built so far is thrown
        // away.
        if (JsonUtils.isEmpty(videoObj) || JsonUtils.getString(videoObj, "videoId").isEmpty()) {
            Logger.create("PReelWatchParser").warn("parse error: first videoId isNullOrEmpty，requestParam: ${JsonUtils.toJsonString(requestParam)}")

            // Records the failure context as "1"/"0" flags and strings, including whether the
            // sequence continuation was also empty.
            EventTracker.getInstance().track(
                "no_shorts_video",
                Pair("login", if (RequestParamHelper.isLogin(requestParam)) "1" else "0"),
                Pair("params", JsonUtils.getString(requestParam,"params")),
                Pair("status", JsonUtils.getString(response, "status")),
                Pair("cou", RequestParamHelper.getCountry(requestParam)),
                Pair("lan", RequestParamHelper.getLanguage(requestParam)),
                Pair("isRestrict", if (RequestParamHelper.isRestricted(requestParam)) "1" else "0"),
                Pair("seq_empty", if (sequence.isEmpty()) "1" else "0")
            )

            return failed(SHORTS_REEL_WATCH, "first videoId isNullOrEmpty", response)
        }

        // These empty containers are handed to parseContents, which runs only when the overlay
        // renderer exists. Without it they stay empty but are still stored.
        val commentList = JsonObject()
        val commentSort = JsonArray()

        val descriptionObj = ShortsDetailInfoParse.getDescriptionObj(response)
        val overlayObj = JsonPathUtils.getJSONObject("overlay.reelPlayerOverlayRenderer", response)
        overlayObj?.let {
            ShortsDetailInfoParse().parseContents(videoObj, requestParam, commentList, commentSort, overlayObj, descriptionObj?: JSONObject())
        }

        // commentList goes in as a JSON string, while commentSort stays a JSON array.
        detailObj.addProperty("commentList",JsonUtils.toJsonString(commentList))
        detailObj.add("commentSort",commentSort)

        videoObj.add("params", detailObj)

        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", JsonObject().apply {
                add("firstVideo", videoObj)//第一个视频
            })
            add("params", JsonObject().apply {
                addProperty("sequence", sequenceParamsStr)
            })
        })

    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return  AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * The reel watch call yields only one video, so every request for more fails with
     * SHORTS_REEL_WATCH_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
       return failed(SHORTS_REEL_WATCH_MORE, "no more", response)
    }

}
