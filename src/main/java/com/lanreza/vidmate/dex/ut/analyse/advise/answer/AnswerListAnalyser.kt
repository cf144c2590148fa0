/*
 * Turns the response of a reply-list request into a success result holding one page of replies and
 * a token for the next page, or into an error result. parse and parseMore share parseContent and
 * differ only in the error code they report. parseContent finds the continuationItems array, and
 * parseContentArray walks it: comment entries become ItemData, while a continuation entry fills a
 * shared JsonObject through parseContinuationParam. That object then decides both nextPage and
 * hasMoreComments, so the walk must finish before the result is built.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ComDatas
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_COMPAT_LIST
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_COMPAT_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class AnswerListAnalyser : AbsAnalyser() {

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    // response:
    //      onResponseReceivedEndpoints
    //          appendContinuationItemsAction
    private suspend fun parseContent(
        defErrorCode: Int,
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        // When the continuationItems path is missing, the let block is skipped and the elvis
        // branch returns failed with the caller's code and "contents is empty". An empty array
        // still succeeds, giving an empty list.
        return JsonPathUtils.getJsonArray("onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems", response)?.let {
            val nextParams = JsonObject()
            val commentList = parseContentArray(it, requestParam, nextParams)
            AnalyseHelper.parseSuccess(JsonObject().apply {
                add("params", JsonObject().apply {
                    // nextPage is derived from whatever parseContentArray wrote into nextParams;
                    // if no usable continuation entry was seen, nextParams stays empty.
                    addProperty("nextPage", JsonUtils.getContinuation(nextParams))
                })
                add("content", ComDatas().apply {
                    hasChannel = UserChannel.hasChannel()
                    // A reply page carries no count, reply endpoint or sort options of its own, so
                    // these fields get fixed empty values.
                    commentCount = "0"
                    replyUrl = ""
                    replyParams = ""
                    replyTrackingParams = ""
                    // Example: a page of 20 comment entries followed by one continuation entry
                    // with both a token and tracking params gives hasMoreComments true; if the
                    // page ends without such an entry it is false.
                    hasMoreComments = !JsonUtils.isEmpty(nextParams)
                    this.commentList = commentList
                    sortTypeList = ArrayList()
                }.convertToJson())
            })
        } ?: failed(defErrorCode, "contents is empty", response)
    }

    //  1. commentRenderer               // 评论
    //  2. continuationItemRenderer      // 分页
    private fun parseContentArray(
        contentArray: JSONArray,
        requestParam: JsonObject,
        moreParam: JsonObject
    ): List<ItemData> {
        val commentList: MutableList<ItemData> = ArrayList()
        // Entries keep their array order in commentList. An entry with neither renderer is skipped
        // without error.
        for (i in 0 until contentArray.length()) {
            val itemObject = contentArray.getJSONObject(i)
            val continuationItem = JsonPathUtils.getJsonObject("continuationItemRenderer", itemObject)
            // A continuationItemRenderer is checked first, so an entry holding both renderers
            // counts only as a continuation.
            if (continuationItem != null) {
                parseContinuationParam(continuationItem, JsonUtils.getString(requestParam, "commentId"), moreParam)
            } else {
                JsonPathUtils.getJsonObject("commentRenderer", itemObject)?.let {
                    // The requested commentId is passed to parseCommentItem with every reply on
                    // the page.
                    commentList.add(BaseAnalyser.parseCommentItem(it, JsonUtils.getString(requestParam, "commentId")))
                }
            }
        }
        return commentList
    }

    private fun parseContinuationParam(
        contentObject: JSONObject,
        tag: String,
        moreParam: JsonObject
    ) {
        val continuationCommand = "button.buttonRenderer.command.continuationCommand."
        val continuation = JsonPathUtils.getString("${continuationCommand}token", contentObject)
        val clickTrackingParams = JsonPathUtils.getString("button.buttonRenderer.command.clickTrackingParams", contentObject)
        val url = JsonPathUtils.getString("button.buttonRenderer.command.commandMetadata.webCommandMetadata.apiUrl", contentObject)
        // Both the token and the tracking params must be non-empty before anything is written; the
        // url is added even when it is empty. If a page holds two qualifying entries, Gson's
        // addProperty replaces the earlier values, so the last one wins.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("url", url)
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        // First page: failures are reported with the list error code.
        return parseContent(NOTIFY_COMMENT_REPLY_COMPAT_LIST, requestParam, response)
    }

    override suspend fun parseMore(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        // Later pages parse the same way but report failures with the "more" error code.
        return parseContent(NOTIFY_COMMENT_REPLY_COMPAT_LIST_MORE, requestParam, response)
    }
}
