/*
 * Turns a comment-list response into ItemData comments plus the parameters needed for follow-up
 * calls. parse handles the first page: it walks onResponseReceivedEndpoints, uses the header slot
 * to build add-comment parameters and the body slot to build the comment list. parseMore handles
 * later pages from the appended continuation items. Both go through parseContentArray, which fills
 * a caller-created nextPageParams object as a side effect and attaches reply-loading parameters to
 * each comment. Results are wrapped by AnalyseHelper.parseSuccess, and every other outcome goes
 * through failed with a page-specific result code.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ComDatas
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_LIST
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_LIST_MORE

import org.json.JSONArray
import org.json.JSONObject

class PShortsCommentListParser : AbsAnalyser() {

    /**
     * Walks the items in order: a continuationItemRenderer item writes next-page parameters
     * instead of producing a comment, a commentThreadRenderer item may produce one comment, and
     * items with neither key are skipped. If a page held two continuation items, the later one
     * would overwrite the earlier keys.
     */
    private fun parseContentArray(
        contentArray: JSONArray,
        requestParams: JsonObject,
        nextPageParams: JsonObject
    ): List<ItemData> {
        val comments = mutableListOf<ItemData>()
        val len = contentArray.length()
        for (i in 0 until len) {
            val contentItem = contentArray.getJSONObject(i)
            if (contentItem != null) {
                if (contentItem.has("continuationItemRenderer")) {
                    parseContinuationParam(
                        JsonPathUtils.getObject(
                            "continuationItemRenderer.continuationEndpoint",
                            contentItem
                        ), nextPageParams
                    )
                } else {
                    if (contentItem.has("commentThreadRenderer")) {
                        val commentRenderer = JsonPathUtils.getObject(
                            "commentThreadRenderer.comment.commentRenderer",
                            contentItem
                        )
                        if (commentRenderer != null) {
                            // The request's "url" value is handed to parseCommentItem as context
                            // for every comment on the page; a null result drops that thread.
                            val comment = BaseAnalyser.parseCommentItem(
                                commentRenderer,
                                JsonUtils.getString(requestParams, "url")
                            )

                            if (comment != null) {
                                // Only threads that carry a reply continuation get reply
                                // parameters, so comments without replies keep their
                                // replyCommentsParam as parseCommentItem left it.
                                val replyContinuationEndpointObj =
                                    JsonPathUtils.getObject(
                                        "commentThreadRenderer.replies.commentRepliesRenderer.contents.continuationItemRenderer.continuationEndpoint",
                                        contentItem
                                    )
                                if (replyContinuationEndpointObj != null) {
                                    parseReplyParam(replyContinuationEndpointObj, comment)
                                }
                                comments.add(comment)
                            }
                        }
                    }
                }
            }
        }
        return comments
    }

    /**
     * All three values are copied only when both the token and the tracking params are non-empty,
     * while url is copied even if it is empty; otherwise nextPageParams stays untouched and is
     * later serialized as "{}", meaning no next page.
     */
    private fun parseContinuationParam(
        continuationEndpointObj: JSONObject?,
        nextPageParams: JsonObject
    ) {
        if (continuationEndpointObj != null) {
            val url = JsonPathUtils.getString(
                "commandMetadata.webCommandMetadata.apiUrl",
                continuationEndpointObj
            )
            val continuation = JsonPathUtils.getString(
                "continuationCommand.token",
                continuationEndpointObj
            )
            val clickTrackingParams = JsonPathUtils.getString(
                "clickTrackingParams",
                continuationEndpointObj
            )
            if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
                nextPageParams.addProperty("url", url)
                nextPageParams.addProperty("continuation", continuation)
                nextPageParams.addProperty("clickTrackingParams", clickTrackingParams)
            }
        }
    }

    // Stores the parameters for loading the replies of a comment on the comment itself
    private fun parseReplyParam(
        continuationEndpointObj: JSONObject,
        commentItem: ItemData
    ) {
        val url = JsonPathUtils.getString(
            "commandMetadata.webCommandMetadata.apiUrl",
            continuationEndpointObj
        )
        val continuation = JsonPathUtils.getString(
            "continuationCommand.token",
            continuationEndpointObj
        )
        val clickTrackingParams = JsonPathUtils.getString(
            "clickTrackingParams",
            continuationEndpointObj
        )
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            // replyCommentsParam is changed in place on the comment, and the token goes under
            // "endpoint" rather than the "continuation" key used for next-page parameters.
            val commentRepliesParams = commentItem.replyCommentsParam
            commentRepliesParams.addProperty("url", url)
            commentRepliesParams.addProperty("endpoint", continuation)
            commentRepliesParams.addProperty("clickTrackingParams", clickTrackingParams)
        } else {
            // A missing token is logged only when the user has a channel; the comment is still
            // added to the list without reply parameters.
            if (UserChannel.hasChannel())
                ResponseLogger().logResponse(
                    "video.commentList",
                    continuation.toString(),
                    "parse error: comment reply params is empty"
                )
        }
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A response without this array skips straight to the failure result.
        val onResponseReceivedEndpoints = JsonPathUtils.getArray("onResponseReceivedEndpoints", response)
        if (onResponseReceivedEndpoints != null) {
            val commentsData = ComDatas()

            val nextPageParams = JsonObject()
            val addCommentsParams = JsonObject()

            val len = onResponseReceivedEndpoints.length()
            for (i in 0 until len) {
                // Entries without reloadContinuationItemsCommand give null here and are skipped.
                val responseReceivedItemAction = onResponseReceivedEndpoints.getJSONObject(i)
                    .optJSONObject("reloadContinuationItemsCommand")
                if (responseReceivedItemAction != null) {
                    // optString returns an empty string rather than null for a missing slot, so
                    // such entries reach the empty else branch.
                    val slotName = responseReceivedItemAction.optString("slot")
                    if (slotName != null) {
                        when (slotName) {
                            "RELOAD_CONTINUATION_SLOT_HEADER" -> {
                                // When the submit button is absent, addCommentsParams stays empty
                                // and is sent as "{}".
                                val buttonRendererServiceEndpoint =
                                    JsonPathUtils.getObject(
                                        "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                        responseReceivedItemAction
                                    )
                                if (buttonRendererServiceEndpoint != null) {
                                    addCommentsParams.addProperty(
                                        "url",
                                        JsonPathUtils.getString(
                                            "commandMetadata.webCommandMetadata.apiUrl",
                                            buttonRendererServiceEndpoint
                                        )
                                    )
                                    addCommentsParams.addProperty(
                                        "endpoint",
                                        JsonPathUtils.getString(
                                            "createCommentEndpoint.createCommentParams",
                                            buttonRendererServiceEndpoint
                                        )
                                    )
                                    // clickTrackingParams sits at the top level of the service
                                    // endpoint, so it is read directly rather than through a
                                    // dotted path.
                                    addCommentsParams.addProperty(
                                        "clickTrackingParams",
                                        JsonUtils.getString(
                                            buttonRendererServiceEndpoint,
                                            "clickTrackingParams"
                                        )
                                    )
                                }

                                Logger.getLogger("PCommentListCompatParser").info("parse addComments params: ${JsonUtils.toJsonString(addCommentsParams)}")
                            }
                            "RELOAD_CONTINUATION_SLOT_BODY" -> {
                                val comIListArray =
                                    responseReceivedItemAction.optJSONArray("continuationItems")
                                if (comIListArray != null) {
                                    // Assignment replaces the list, so if two body slots arrived,
                                    // only the last one's comments would be kept.
                                    commentsData.commentList =
                                        parseContentArray(comIListArray, requestParam, nextPageParams)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }

            // Both parameter sets are stored as JSON strings, not nested objects, for example
            // nextPage as
            // "{\"url\":\"...\",\"continuation\":\"...\",\"clickTrackingParams\":\"...\"}" or
            // "{}".
            val resultData = AnalyseHelper.parseSuccess(JsonObject().apply {
                add("params", JsonObject().apply {
                    addProperty(
                        "nextPage",
                        JsonUtils.toJsonString(nextPageParams)
                    )
                    addProperty(
                        "addComment",
                        JsonUtils.toJsonString(addCommentsParams)
                    )
                })
                // hasChannel must be set before convertToJson on the next line, or it would be
                // missing from the content.
                commentsData.hasChannel = UserChannel.hasChannel()
                add("content", commentsData.convertToJson())
            })
            // A null from parseSuccess falls through to the same failure as a missing array.
            if (resultData != null) return resultData
        }
        return failed(SHORTS_COMMENT_LIST, "contents is empty", response)

    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Later pages arrive as an append action rather than reload slots, so no header and no
        // add-comment parameters are read here.
        val contentsArray = JsonPathUtils.getArray(
            "onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems",
            response
        )
        if (contentsArray != null) {
            val nextPageParams = JsonObject()
            // A fresh nextPageParams is filled only if this batch ends with a usable continuation
            // item; otherwise it stays "{}" and signals the end of the list.
            val videos = parseContentArray(contentsArray, requestParam, nextPageParams)
            val resultData = AnalyseHelper.parseSuccess(JsonObject().apply {
                add("params", JsonObject().apply {
                    addProperty(
                        "nextPage",
                        JsonUtils.toJsonString(nextPageParams)
                    )
                })
                add(
                    "content", ComDatas().apply {
                        this.commentList = videos
                    }.convertToJson()
                )
            })
            if (resultData != null) return resultData
        }
        return failed(SHORTS_COMMENT_LIST_MORE, "no more contents", response)
    }


}
