/*
 * Turns a continuation response from the music "next" endpoint into a success result. parse and
 * parseMore both go through parseContent, and only fall back to failed, with the
 * MUSIC_NEXT_RELATED_MUSIC_MORE code and "no more", when it yields null. parseContent reads the
 * playlistPanelContinuation object and builds Items through parseRecommendList and
 * createVideoItem. It packs those Items with the next-page token into the object handed to
 * AnalyseHelper.parseSuccess. The other private helpers read other parts of such responses
 * (descriptions, like buttons, video ids, continuation renderers). They either return a value or
 * write into a list, Detail, JsonArray or JsonObject that the caller passes in.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Detail
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_NEXT_RELATED_MUSIC_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import org.json.JSONArray
import org.json.JSONObject

class MDRMParser : AbsAnalyser() {
    /**
     * Wraps the code, message and raw response through AnalyseHelper.parseError; both parse paths
     * end here when parseContent returns null.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        return parseContent(requestParam, response) ?: failed(MUSIC_NEXT_RELATED_MUSIC_MORE.toInt(), "no more", response)
    }

    /**
     * Uses the same parseContent logic as parse, so first and later pages share one output shape.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return parseContent(requestParam, response)
            ?: failed(MUSIC_NEXT_RELATED_MUSIC_MORE.toInt(), "no more", response)
    }

    /**
     * Output shape is content, an array of item JSON, plus params holding an optional nextPage
     * string; a missing continuation object gives an empty content array rather than a failure.
     */
    fun parseContent(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val continuationObj =
            JsonPathUtils.getJsonObject("continuationContents.playlistPanelContinuation", response)
        val videoItemList = if (continuationObj != null) parseRecommendList(continuationObj) else ArrayList<Item>()
        val continuation = JsonPathUtils.getString(
            "continuationContents.playlistPanelContinuation.continuations.nextRadioContinuationData.continuation",
            response
        )
        val clickTrackingParams = JsonPathUtils.getString(
            "continuationContents.playlistPanelContinuation.continuations.nextRadioContinuationData.clickTrackingParams",
            response
        )
        val itemJson = JsonObject()
        val contentArray = JsonArray()
        for (item in videoItemList) {
            contentArray.add(item.convertToJson())
        }
        itemJson.add("content", contentArray)
        val param = JsonObject()
        // With an empty token, params stays an empty object; when a token exists,
        // clickTrackingParams is written beside it even if it is empty.
        if (continuation.isNotEmpty()) {
            val nextPage = JsonObject()
            nextPage.addProperty("continuation", continuation)
            nextPage.addProperty("clickTrackingParams", clickTrackingParams)
            // nextPage is stored as a serialized JSON string, not a nested object, so whoever
            // reads it must parse it again.
            param.addProperty("nextPage", nextPage.toString())
        }
        itemJson.add("params", param)
        return AnalyseHelper.parseSuccess(itemJson)
    }

    /**
     * Fills recommendList from contentsArray and copies any continuationItemRenderer token into
     * moreParam; a null or empty array leaves both untouched.
     */
    private fun parseVideoItemList(
        contentsArray: JSONArray?,
        recommendList: MutableList<Item>,
        moreParam: JsonObject
    ) {
        if (!JsonUtils.isEmpty(contentsArray)) {
            // getJSONObject throws if an element is not an object, so this first pass stops on
            // such input, while the second pass uses optJSONObject and skips it.
            for (index in 0 until contentsArray!!.length()) {
                val itemObj = contentsArray.getJSONObject(index)
                createVideoItem(itemObj, recommendList)
            }
            for (index in 0 until contentsArray.length()) {
                val itemObj = contentsArray.optJSONObject(index) ?: continue
                val item = BaseAnalyser.parseVideoItem(itemObj)
                if (null != item) {
                    recommendList.add(item)
                }
                // 下一页参数
                if (itemObj.has("continuationItemRenderer")) {
                    parseContinuationParam(itemObj, moreParam)
                }
            }
        }
    }

    /**
     * Builds one Item from a playlistPanelVideoRenderer element and adds nothing when
     * parseVideoItem returns null. The watch URL gets a list parameter only when playlistId is
     * non-empty, e.g. videoId abc with playlistId RD1 gives watch?v=abc&list=RD1.
     */
    private fun createVideoItem(itemObj: JSONObject, recommendList: MutableList<Item>) {
        val videoId =
            JsonPathUtils.getString("playlistPanelVideoRenderer.navigationEndpoint.watchEndpoint.videoId", itemObj)
        val playlistId =
            JsonPathUtils.getString("playlistPanelVideoRenderer.navigationEndpoint.watchEndpoint.playlistId", itemObj)
        val item = BaseAnalyser.parseVideoItem(itemObj)
        if (item != null) {
            val url = if (playlistId.isEmpty()) {
                "https://www.youtube.com/watch?v=${videoId}"
            } else {
                "https://www.youtube.com/watch?v=${videoId}&list=${playlistId}"
            }
            item.url = url
            val optionList = JsonPathUtils.getJsonArray(
                "playlistPanelVideoRenderer.menu.menuRenderer.items",
                itemObj
            )
            val actionList = BaseAnalyser.parseMusicMenuActions(optionList)
            // A null menu result keeps whatever musicOptionList parseVideoItem set.
            if (null != actionList) {
                item.musicOptionList = actionList
            }
            recommendList.add(item)
        }
    }

    private fun parseContinuationParam(continuationObj: JSONObject, moreParam: JsonObject) {
        val token = JsonPathUtils.getString(
            "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
            continuationObj
        )
        val trackingParams = JsonPathUtils.getString(
            "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
            continuationObj
        )
        // Both values are required; if either is empty, moreParam keeps its previous values.
        if (token.isNotEmpty() && trackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", token)
            moreParam.addProperty("clickTrackingParams", trackingParams)
        }
    }

    //description
    private fun parseDescription(runArray: JSONArray?): String {
        // Joins the text of each run. A run whose navigationEndpoint resolves to a non-empty link
        // is wrapped as an anchor around its text; any other run adds its plain text. Null or
        // empty input gives an empty string.
        if (JsonUtils.isEmpty(runArray)) return ""
        val sb = StringBuilder()
        for (index in 0 until (runArray!!.length())) {
            // getJSONObject throws on a non-object run, and nothing in this method catches it.
            val run = runArray.getJSONObject(index)
            val text = JsonUtils.getString(run, "text")
            if (run.has("navigationEndpoint")) {
                val link =
                    BaseAnalyser.getUrlFromNavigationEndpoint(run.getJSONObject("navigationEndpoint"))
                if (!TextUtils.isEmpty(link)) {
                    sb.append("<a href=\"").append(link).append("\">").append(text).append("</a>")
                    continue
                }
            }
            sb.append(text)
        }
        val result = sb.toString()
        // Newlines are turned into <br> first, then each non-overlapping pair of spaces becomes "
        // &nbsp;". For example, "a\n   b" becomes "a<br> &nbsp; b", and the third space stays
        // plain.
        var newResult = result.replace(Regex("\\n"), "<br>")
        newResult = newResult.replace(Regex(" {2}"), " &nbsp;")
        return newResult
    }

    /**
     * Sets the like flags on videoDetail from likeStatus and appends one action per service
     * endpoint to actions; without a likeButtonRenderer nothing changes.
     */
    private fun parseLikeButton(actions: JsonArray, videoDetail: Detail, response: JSONObject) {
        val actionsModelObj = JsonPathUtils.getJsonObject(
            "playerOverlays.playerOverlayRenderer.actions.likeButtonRenderer",
            response
        ) ?: return
        val likeStatus = actionsModelObj.optString("likeStatus")
        // Any other status leaves isLiked and isDisliked as they were.
        when (likeStatus) {
            "LIKE" -> {
                videoDetail.isLiked = true
                videoDetail.isDisliked = false
            }
            "DISLIKE" -> {
                videoDetail.isLiked = false
                videoDetail.isDisliked = true
            }
            "INDIFFERENT" -> {
                videoDetail.isLiked = false
                videoDetail.isDisliked = false
            }
        }
        val trackingParams = actionsModelObj.optString("trackingParams")
        // Returning here still keeps the flags set above.
        val serviceEndpointArray = actionsModelObj.optJSONArray("serviceEndpoints") ?: return
        for (index in 0 until serviceEndpointArray.length()) {
            val likeEndpoint = serviceEndpointArray.optJSONObject(index) ?: continue
            // Every action shares the renderer-level trackingParams and differs only in the
            // serialized likeEndpoint; endpoints with any other status add nothing.
            val endpoint =
                JsonUtils.toJsonString(likeEndpoint.optJSONObject("likeEndpoint"))
            val status = JsonUtils.getString(likeEndpoint.optJSONObject("likeEndpoint"), "status")
            when (status) {
                "LIKE" -> ActionJsonHelper.addAction(
                    actions, "LIKE",
                    "clickTrackingParams" to trackingParams,
                    "endpoint" to endpoint
                )
                "DISLIKE" -> ActionJsonHelper.addAction(
                    actions, "DISLIKE",
                    "clickTrackingParams" to trackingParams,
                    "endpoint" to endpoint
                )
                "INDIFFERENT" -> ActionJsonHelper.addAction(
                    actions, "INDIFFERENT",
                    "clickTrackingParams" to trackingParams,
                    "endpoint" to endpoint
                )
            }
        }
    }

    /**
     * Keeps only playlistPanelVideoRenderer entries. Any exception, such as one from a non-object
     * element, is logged and discards the items already collected, giving an empty list.
     */
    private fun parseRecommendList(nextResponse: JSONObject): List<Item> {
        return try {
            val recommendList = arrayListOf<Item>()
            val contentArrayList =
                JsonPathUtils.getJsonArray("contents", nextResponse)
            if (!JsonUtils.isEmpty(contentArrayList)) {
                for (idx in 0 until contentArrayList!!.length()) {
                    val itemObj = contentArrayList.getJSONObject(idx)
                    if (itemObj.has("playlistPanelVideoRenderer")) {
                        createVideoItem(itemObj, recommendList)
                    }
                }
            }
            recommendList
        } catch (e: Exception) {
            Logger.tag("PVideoDetailParser").e(e, "parseRecommendList exception")
            arrayListOf()
        }
    }

    /**
     * A playlistId in the response overrides videoPlaylistId. url and originalUrl get the same
     * watch URL, with a list parameter only when the chosen id is non-empty.
     */
    private fun parseVideoId(videoDetail: Detail, nextResponse: JSONObject, videoPlaylistId: String) {
        var playlistId = videoPlaylistId
        val videoId = JsonPathUtils.getString(
            "currentVideoEndpoint.watchEndpoint.videoId",
            nextResponse
        )
        val playlistIdTmp = JsonPathUtils.getString(
            "currentVideoEndpoint.watchEndpoint.playlistId",
            nextResponse
        )
        if (!TextUtils.isEmpty(playlistIdTmp)) {
            playlistId = playlistIdTmp
        }
        videoDetail.id = videoId
        videoDetail.url = if (playlistId.isEmpty()) {
            "https://www.youtube.com/watch?v=${videoId}"
        } else {
            "https://www.youtube.com/watch?v=${videoId}&list=${playlistId}"
        }
        videoDetail.originalUrl = if (playlistId.isEmpty()) {
            "https://www.youtube.com/watch?v=${videoId}"
        } else {
            "https://www.youtube.com/watch?v=${videoId}&list=${playlistId}"
        }
    }

    private fun parseVideoDetailContinuationParam(
        continuationObj: JSONObject,
        moreParam: JsonObject
    ) {
        // Same rule as parseContinuationParam, but reads continuation and clickTrackingParams at
        // the top level of continuationObj, and both must be non-empty.
        val token = JsonPathUtils.getString(
            "continuation",
            continuationObj
        )
        val trackingParams = JsonPathUtils.getString(
            "clickTrackingParams",
            continuationObj
        )
        if (token.isNotEmpty() && trackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", token)
            moreParam.addProperty("clickTrackingParams", trackingParams)
        }
    }
}
