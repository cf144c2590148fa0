/*
 * Parses a shorts sequence response into a list of videos and a next-page token. First pages and
 * continuation pages share one path, so both give the same shape: content.videoList plus
 * params.nextPage. The continuation and clickTrackingParams keys inside nextPage match what
 * PShortsListRequest reads.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import org.json.JSONObject

class PShortsListParser : AbsAnalyser() {

    private fun parseListParams(response: JSONObject): JsonObject? {
        val nextPageParams = JsonObject()
        // With no continuationEndpoint, nextPage serializes as an empty object and is only logged;
        // the list is still returned.
        response.optJSONObject("continuationEndpoint")?.let {
            nextPageParams.addProperty("clickTrackingParams", it.optString("clickTrackingParams"))
            val continuation = JsonUtils.getString(it.optJSONObject("continuationCommand"), "token")
            nextPageParams.addProperty("continuation", continuation)
        }

        if (JsonUtils.isEmpty(nextPageParams)) {
            Logger.create("PShortsListParser").warn("shorts list nextPage isEmpty")
        }

        val videoList = JsonArray()

        // A missing entries array is logged and gives an empty videoList rather than a failure.
        val entries = response.optJSONArray("entries")

        if (entries == null) {
            Logger.create("PShortsListParser").warn("parse error: entries isEmpty")
        } else {

            for (i in 0 until entries.length()) {
                val entry = entries.optJSONObject(i)
                val command = entry.optJSONObject("command")

                // Entries without a command are skipped without logging.
                command?.let {
                    val videoObj = JsonObject()

                    val itemWatchObj = JsonPathUtils.getJSONObject("reelWatchEndpoint", command)
                    itemWatchObj?.let {
                        videoObj.addProperty("videoId", JsonUtils.getString(itemWatchObj, "videoId"))
                        videoObj.add("thumbnails", BaseAnalyser.parseThumbnails(itemWatchObj))
                    }

                    // return@let leaves only this entry's block and so acts as continue. Entries
                    // that lack a reelWatchEndpoint or a videoId are dropped.
                    if (JsonUtils.isEmpty(videoObj) || JsonUtils.getString(videoObj, "videoId").isEmpty()) {
                        Logger.create("PShortsListParser").warn("parse error: videoId is empty")
                        return@let
                    }

                    val reelWatchEndpoint = JsonObject().apply {
                        addProperty("clickTrackingParams", JsonPathUtils.getString("clickTrackingParams", command))
                        addProperty("url", JsonPathUtils.getString("commandMetadata.webCommandMetadata.url", command))
                        // Thumbnail and overlay are removed after the thumbnails were copied, so
                        // each video's endpoint string leaves them out.
                        itemWatchObj?.remove("thumbnail")
                        itemWatchObj?.remove("overlay")
                        addProperty("endpoint", JsonUtils.toJsonString(itemWatchObj))
                    }

                    // params is a JSON string with clickTrackingParams, url and endpoint, the same
                    // layout the reel watch parser stores as reelWatch.
                    videoObj.addProperty("params", JsonUtils.toJsonString(reelWatchEndpoint))
                    videoList.add(videoObj)
                }
            }
        }
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", JsonObject().apply {
                add("videoList", videoList)
            })
            add("params",JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(nextPageParams)) })
        })
    }


    /**
     * Errors pass an empty JsonArray to parseError, which the reel watch parser's failed does not.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseListParams(response)

    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseListParams(response)
    }

}
