/*
 * Turns comment-list responses from the youtubei next endpoint into the app's ComDatas JSON. parse
 * handles the first page: it walks onResponseReceivedEndpoints, takes the comment count, the
 * add-comment endpoint and the sort menu from the header reload slot, and takes the comment
 * threads from the body slot. It then wraps them with a params object that carries the next-page
 * and add-comment parameters. parseMore handles later pages from appendContinuationItemsAction and
 * returns only the list and the next-page params. Both share parseContentArray, which fills a
 * caller-owned JsonObject with the continuation as a side effect, so hasMoreComments can only be
 * worked out after it returns.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ComDatas
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_LIST_COMPAT_PARSE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import org.json.JSONObject

class PCommListAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A response without this array is reported as a COMMENT_LIST_COMPAT_PARSE failure rather
        // than as an empty list.
        val contents = JsonPathUtils.getArray(
            "onResponseReceivedEndpoints",
            response
        ) ?: return failed(COMMENT_LIST_COMPAT_PARSE, "contents is empty", response)
        val comDatas = ComDatas()
        // These header values start as empty strings, so a response with no header slot still
        // produces an addComment object whose url, endpoint and clickTrackingParams are all empty.
        var commentCount = ""
        var addCommentUrl = ""
        var addCommentParams = ""
        var addCommentClickTrackingParams = ""
        // parseContentArray fills this only when the body holds a continuationItemRenderer with
        // both a token and tracking params; on the last page it stays empty.
        val morePageParams = JsonObject()

        for (i in 0 until contents.length()) {
            val obj = contents.getJSONObject(i)
            val continuationItems = obj.optJSONObject("reloadContinuationItemsCommand")
            if (continuationItems != null) {
                // Entries without reloadContinuationItemsCommand, or with any other slot value,
                // are skipped. If the same slot appears twice, the later one overwrites the values
                // set by the earlier one.
                when (continuationItems.optString("slot")) {
                    "RELOAD_CONTINUATION_SLOT_HEADER" -> {
                        val countText = BaseAnalyser.parseRuns(
                            JsonPathUtils.getArray(
                                "continuationItems.commentsHeaderRenderer.commentsCount.runs",
                                continuationItems
                            )
                        )
                        commentCount = countText
                        val addContinuation = JsonPathUtils.getObject(
                            "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint",
                            continuationItems
                        )
                        // When the submit button endpoint is missing, the three add-comment values
                        // keep their empty defaults.
                        if (addContinuation != null) {
                            addCommentUrl = JsonPathUtils.getString(
                                "commandMetadata.webCommandMetadata.apiUrl",
                                addContinuation
                            )
                            addCommentParams = JsonPathUtils.getString(
                                "createCommentEndpoint.createCommentParams",
                                addContinuation
                            )
                            addCommentClickTrackingParams =
                                addContinuation.optString("clickTrackingParams")
                        }
                        Logger.withTag("PCommentListCompatParser")
                            .info("parse addComments params: $addCommentParams")
                        try {
                            val sortParams = parseSortParams(continuationItems)
                            comDatas.sortTypeList = sortParams
                        } catch (e: Throwable) {
                            // a broken sort menu does not fail the whole parse
                        }
                    }

                    "RELOAD_CONTINUATION_SLOT_BODY" -> {
                        // morePageParams is filled in place by this call, not returned.
                        val commentList =
                            parseContentArray(continuationItems, requestParam, morePageParams)
                        comDatas.commentList = commentList
                    }
                }
            }
        }
        // This only logs and the parse still succeeds. The raw response is recorded only when a
        // param is empty and the user is logged in, the request is a login request and the user
        // has a channel.
        if ((addCommentParams.isEmpty() || addCommentUrl.isEmpty()) && "1" == loggedIn && RequestParamHelper.isLoginRequest(
                requestParam
            ) && UserChannel.hasChannel()
        ) {
            Logger.withTag("PCommentListCompatParser")
                .debug("replyParams is empty")
            val responseLogger = ResponseLogger()
            responseLogger.logResponse(
                serviceName,
                response.toString(), "parse error: addComment params is empty"
            )
        }
        val targetObj = JsonObject()
        val params = JsonObject()
        // nextPage and addComment are stored as serialized JSON strings rather than as nested
        // objects, so consumers must parse them again.
        params.addProperty("nextPage", JsonUtils.toJsonString(morePageParams))
        val addCommentObj = JsonObject()
        addCommentObj.addProperty("url", addCommentUrl)
        addCommentObj.addProperty("clickTrackingParams", addCommentClickTrackingParams)
        addCommentObj.addProperty("endpoint", addCommentParams)
        params.addProperty("addComment", addCommentObj.toString())
        targetObj.add("params", params)
        // The count is dropped when no comments were parsed. For example, a header that says
        // "1,234 Comments" paired with an empty or missing body slot gives an empty count.
        comDatas.commentCount = if (comDatas.commentList.isEmpty()) "" else commentCount
        comDatas.hasChannel = UserChannel.hasChannel()
        // This is true exactly when parseContentArray stored a continuation into morePageParams.
        comDatas.hasMoreComments = JsonUtils.isEmpty(morePageParams).not()
        targetObj.add("content", comDatas.convertToJson())
        return AnalyseHelper.parseSuccess(targetObj)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Later pages carry no header, so no count, sort list or add-comment data is produced
        // here.
        val continuationItems = JsonPathUtils.getObject(
            "onResponseReceivedEndpoints.appendContinuationItemsAction",
            response
        ) ?: return failed(COMMENT_LIST_COMPAT_PARSE, "no more contents", response)

        val morePageParams = JsonObject()
        val commentList =
            parseContentArray(continuationItems, requestParam, morePageParams)

        val targetObj = JsonObject()
        val params = JsonObject()
        params.addProperty("nextPage", JsonUtils.toJsonString(morePageParams))
        targetObj.add("params", params)

        val comDatas = ComDatas()
        comDatas.commentList = commentList
        comDatas.hasMoreComments = JsonUtils.isEmpty(morePageParams).not()
        targetObj.add("content", comDatas.convertToJson())
        return AnalyseHelper.parseSuccess(targetObj)
    }

    /**
     * Turns each commentThreadRenderer entry into an ItemData and records a
     * continuationItemRenderer's token into nextPageParams. Entries of any other kind are ignored,
     * and a missing array gives an empty list.
     */
    private fun parseContentArray(
        continuationItems: JSONObject,
        requestParam: JsonObject,
        nextPageParams: JsonObject
    ): MutableList<ItemData> {
        val contents = JsonPathUtils.getArray("continuationItems", continuationItems)
        val commentList = mutableListOf<ItemData>()
        if (contents != null) {
            for (i in 0 until contents.length()) {
                val thread = contents.getJSONObject(i)
                val continuationItemRenderer = JsonPathUtils.getObject(
                    "continuationItemRenderer",
                    thread
                )
                // The continuation entry is not a comment, so it is skipped once its params are
                // taken. If there are several such entries, each one overwrites the properties
                // written by the one before.
                if (continuationItemRenderer != null) {
                    parseContinuationParam(
                        continuationItemRenderer,
                        JsonUtils.getString(requestParam, "url"),
                        nextPageParams
                    )
                    continue
                }

                val comment = JsonPathUtils.getObject(
                    "commentThreadRenderer.comment.commentRenderer",
                    thread
                )
                if (comment != null) {
                    val item =
                        BaseAnalyser.parseCommentItem(
                            comment,
                            JsonUtils.getString(requestParam, "url")
                        )
                    // Missing like or dislike params do not drop the comment. For logged-in users
                    // with a channel they only cause the whole page to be logged, once for each
                    // affected comment.
                    if (item.likeAction.defaultAction.isEmpty() || item.likeAction.toggledAction.isEmpty() || item.dislikeAction.toggledAction.isEmpty() || item.dislikeAction.defaultAction.isEmpty()) {
                        if (RequestParamHelper.isLoginRequest(requestParam) && "1" == loggedIn && UserChannel.hasChannel()) {
                            Logger.withTag("PCommentListCompatParser")
                                .debug("this comment:" + item.id + " no like or dislike params")
                            val responseLogger = ResponseLogger()
                            responseLogger.logResponse(
                                serviceName,
                                continuationItems.toString(), "parse error: CommentList no like or dislike params"
                            )
                        }
                    }
                    val continuationItemsReply = JsonPathUtils.getObject(
                        "commentThreadRenderer.replies.commentRepliesRenderer.contents.continuationItemRenderer", thread
                    )
                    // Without a reply continuation, the item keeps whatever replyCommentsParam
                    // parseCommentItem gave it.
                    if (continuationItemsReply != null) {
                        parseReplyParam(
                            continuationItemsReply,
                            item
                        )
                    }
                    commentList.add(item)
                }
            }
        }
        return commentList
    }

    /**
     * Writes url, continuation and clickTrackingParams only when both the token and the tracking
     * params are non-empty, so an incomplete endpoint leaves nextPageParams empty and the caller
     * reports no more comments. url is written even when it is empty.
     */
    private fun parseContinuationParam(
        contentObject: JSONObject,
        tag: String,
        nextPageParams: JsonObject
    ) {
        val url = JsonPathUtils.getString(
            "continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
            contentObject
        )
        val continuation = JsonPathUtils.getString(
            "continuationEndpoint.continuationCommand.token", contentObject
        )
        val clickTrackingParams = JsonPathUtils.getString(
            "continuationEndpoint.clickTrackingParams", contentObject
        )
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPageParams.addProperty("url", url)
            nextPageParams.addProperty("continuation", continuation)
            nextPageParams.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Copies the reply-thread continuation into the item's replyCommentsParam, storing the token
     * under the key endpoint. When the endpoint is incomplete and the user has a channel, it logs
     * under the fixed service name video.commentList.
     */
    private fun parseReplyParam(
        continuationItemsReply: JSONObject,
        commentItem: ItemData
    ) {
        val url = JsonPathUtils.getString(
            "continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
            continuationItemsReply
        )
        val serviceEndpoint = JsonPathUtils.getString(
            "continuationEndpoint.continuationCommand.token",
            continuationItemsReply
        )
        val trackingParams = JsonPathUtils.getString(
            "continuationEndpoint.clickTrackingParams",
            continuationItemsReply
        )
        if (serviceEndpoint.isNotEmpty() && trackingParams.isNotEmpty()) {
            val replyCommentsParam = commentItem.replyCommentsParam
            replyCommentsParam.addProperty("url", url)
            replyCommentsParam.addProperty("endpoint", serviceEndpoint)
            replyCommentsParam.addProperty("clickTrackingParams", trackingParams)
        } else {
            if (UserChannel.hasChannel()) {
                val responseLogger = ResponseLogger()
                responseLogger.logResponse(
                    "video.commentList",
                    continuationItemsReply.toString(), "parse error: comment reply params is empty"
                )
            }
        }
    }

    /**
     * Builds one SortType for each sort-menu sub item without filtering, so entries missing a url
     * or token still appear with empty strings. If getJSONObject throws on an entry, the exception
     * reaches the catch in parse, and sortTypeList is then left unset.
     */
    private fun parseSortParams(continuationItems: JSONObject): MutableList<ComDatas.SortType> {
        val contents =
            JsonPathUtils.getArray("continuationItems.commentsHeaderRenderer.sortMenu.sortFilterSubMenuRenderer.subMenuItems", continuationItems)
        val sortTypeList = mutableListOf<ComDatas.SortType>()
        if (contents != null) {
            for (i in 0 until contents.length()) {
                val thread = contents.getJSONObject(i)
                val sortTitle = thread.optString("title")
                val url = JsonPathUtils.getString("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", thread)
                val continuation = JsonPathUtils.getString(
                    "serviceEndpoint.continuationCommand.token",
                    thread
                )
                val clickTrackingParams = JsonPathUtils.getString(
                    "serviceEndpoint.continuationCommand.command.clickTrackingParams",
                    thread
                )
                val item = ComDatas.SortType()
                item.title = sortTitle
                item.url = url
                item.continuation = continuation
                item.clickTrackingParams = clickTrackingParams
                sortTypeList.add(item)
            }
        }
        return sortTypeList
    }

    /**
     * Errors carry no extra payload here, unlike PDelAnalyser, which attaches false.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

}
