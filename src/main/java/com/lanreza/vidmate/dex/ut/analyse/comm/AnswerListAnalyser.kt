/*
 * Turns a reply-list response into a success result holding comment items plus a next-page token,
 * or into a failure when the response carries neither a target id nor continuation items. parse
 * and parseMore both run parseContent and differ only in the result code handed to failed.
 * parseContentArray walks the items. Continuation entries write into the shared moreParam object
 * through parseContinuationParam, and comment entries become ItemData. Once the walk ends,
 * moreParam decides hasMoreComments and is also serialized as the nextPage parameter for the
 * following request.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ComDatas
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_COMPAT_LIST
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_COMPAT_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

internal class AnswerListAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        return parseContent(COMMENT_REPLY_COMPAT_LIST, requestParam, response)
    }

    private suspend fun parseContent(
        code: Int,
        requestParamObj: JsonObject,
        originResponseObj: JSONObject
    ): JsonObject {
        val contentId = JsonPathUtils.getStringByPath(
            "onResponseReceivedEndpoints.appendContinuationItemsAction.targetId",
            originResponseObj
        )
        val contentArray = JsonPathUtils.getJSONArrayByPath(
            "onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems",
            originResponseObj
        )
        // Fails only when both are missing, so a non-empty targetId with no item array still goes
        // on to build a result.
        if (contentArray == null && (contentId == null || contentId.isEmpty())) {
            return failed(code, "contents is empty", originResponseObj)
        }
        // parseContentArray fills this in place and leaves it empty when no continuation entry has
        // both a token and tracking params, which makes hasMoreComments false below.
        val moreParam = JsonObject()
        val items = parseContentArray(contentArray, requestParamObj, moreParam, loggedIn)
        val finalParam = JsonObject()
        val params = JsonObject()
        // nextPage is stored as a JSON string and is added even when moreParam is empty, for
        // example as "{}".
        params.addProperty("nextPage", JsonUtils.toJsonString(moreParam))
        finalParam.add("params", params)
        val listData = ComDatas()
        listData.hasChannel = UserChannel.hasChannel()
        // The comment count is fixed at "0" and the sort list is left empty, because this response
        // is not read for either value.
        listData.commentCount = "0"
        listData.hasMoreComments = !JsonUtils.isEmpty(moreParam)
        listData.commentList = items
        listData.sortTypeList = ArrayList()
        finalParam.add("content", listData.convertToJson())
        return AnalyseHelper.parseSuccess(finalParam)
    }

    private fun parseContentArray(
        contentArray: JSONArray?,
        requestParamObj: JsonObject,
        moreParam: JsonObject,
        loggedIn: String?
    ): List<ItemData> {
        val items: MutableList<ItemData> = ArrayList<ItemData>()
        for (i in 0 until JsonUtils.size(contentArray)) {
            val o = contentArray!!.getJSONObject(i)
            // A continuation entry supplies only next-page data and is never added as an item; if
            // several are present, later ones overwrite the same keys in moreParam.
            val singleCommentList = JsonPathUtils.getJSONObjectByPath("continuationItemRenderer", o)
            if (singleCommentList != null) {
                parseContinuationParam(singleCommentList, JsonUtils.getString(
                    requestParamObj,
                    "commentId"
                ), moreParam)
                continue
            }
            // Entries that are neither a continuation nor a comment are skipped without any trace.
            val singleComment = JsonPathUtils.getJSONObjectByPath("commentRenderer", o)
            if (singleComment != null) {
                val item: ItemData = BaseAnalyser.parseCommentItem(
                    singleComment,
                    JsonUtils.getString(requestParamObj, "commentId")
                )
                // Logging happens only when at least one of the four like or dislike action tokens
                // is empty, loggedIn equals "1", reporting is enabled and the user has a channel.
                // The item is added in every case.
                if (((item.likeAction.defaultAction.isEmpty() ||
                            item.likeAction.toggledAction.isEmpty() ||
                            item.dislikeAction.toggledAction.isEmpty() ||
                            item.dislikeAction.defaultAction.isEmpty()) &&
                            "1" == loggedIn) &&
                    RequestParamHelper.isReportEnabled(requestParamObj) && UserChannel.hasChannel()
                ) {
                    Logger.tag("PCommentReplyListCompatParser")
                        .d("this comment:" + item.id + " no like or dislike params")
                    // Logs the whole item array rather than just the faulty comment, so the full
                    // page context is kept.
                    ResponseLogger().logResponse(
                        serviceName, contentArray.toString(),
                        "parse error: CommentReplyList no like or dislike params"
                    )
                }
                items.add(item)
            }
        }
        return items
    }

    private fun parseContinuationParam(contentObject: JSONObject, tag: String, moreParam: JsonObject) {
        val nextUrl = JsonPathUtils.getStringByPath(
            "button.buttonRenderer.command.commandMetadata.webCommandMetadata.apiUrl", contentObject
        )
        val nextToken = JsonPathUtils.getStringByPath(
            "button.buttonRenderer.command.continuationCommand.token", contentObject
        )
        val clickTrackingParams = JsonPathUtils.getStringByPath(
            "button.buttonRenderer.command.clickTrackingParams",
            contentObject
        )
        // Next-page data is written only when both the token and clickTrackingParams are
        // non-empty, while the url is stored even if empty. For example, token "abc" with empty
        // tracking params writes nothing, which leaves no further page.
        if (nextToken.isNotEmpty()) {
            if (clickTrackingParams.isNotEmpty()) {
                moreParam.addProperty("url", nextUrl)
                moreParam.addProperty("continuation", nextToken)
                moreParam.addProperty("clickTrackingParams", clickTrackingParams)
            }
        }
    }

    /**
     * Takes the same path as parse, but failures carry COMMENT_REPLY_COMPAT_LIST_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return parseContent(COMMENT_REPLY_COMPAT_LIST_MORE, requestParam, response)
    }
}
