/*
 * Turns a reply-list response for a Shorts comment into a success or error envelope, for the first
 * page and for later pages alike. parse and parseMore differ only in the result code they pass to
 * parseContent, and only the error path reports that code. parseContent finds
 * appendContinuationItemsAction and hands its items to parseContentArray. That method turns each
 * commentRenderer into an ItemData, while parseContinuationParam writes the next-page token into a
 * shared moreParam object. The comments and the token are then wrapped into params and content
 * objects for AnalyseHelper.parseSuccess.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_COMPAT_LIST
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_COMPAT_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class PShortsCommentReplyListParser : AbsAnalyser() {
    /**
     * Walks the items in order and returns only the comments. Continuation entries add no list
     * item but write into moreParam, which the caller reads afterwards to build nextPage. The two
     * keys are checked independently, so an item carrying both is handled both ways. The request's
     * commentId is passed to every comment parse.
     */
    private fun parseContentArray(
        contentArray: JSONArray,
        requestParam: JsonObject,
        moreParam: JsonObject
    ): List<ItemData> {
        val list = ArrayList<ItemData>()
        for (i in 0 until contentArray.length()) {
            val itemObject = contentArray.getJSONObject(i)
            val continuationItemRenderer = itemObject.optJSONObject("continuationItemRenderer")
            // If several continuation entries qualify, each overwrites the same three properties,
            // so the last one wins.
            if (continuationItemRenderer != null) {
                parseContinuationParam(continuationItemRenderer, moreParam)
            }
            val commentRenderer = itemObject.optJSONObject("commentRenderer")
            if (commentRenderer != null) {
                val item = BaseAnalyser.parseCommentItem(
                    commentRenderer,
                    JsonUtils.getString(requestParam, "commentId")
                )
                list.add(item)
            }
        }
        return list
    }

    /**
     * Reads the apiUrl, continuation token and clickTrackingParams under
     * button.buttonRenderer.command. When that command object is absent, moreParam is left as it
     * was.
     */
    private fun parseContinuationParam(
        continuationItemRenderer: JSONObject,
        moreParam: JsonObject
    ) {
        val buttonCommandObject =
            JsonPathUtils.getJSONObject("button.buttonRenderer.command", continuationItemRenderer)
        if (buttonCommandObject != null) {
            val url = JsonPathUtils.getString(
                "commandMetadata.webCommandMetadata.apiUrl",
                buttonCommandObject
            )
            val continuation = JsonPathUtils.getString(
                "continuationCommand.token",
                buttonCommandObject
            )
            val clickTrackingParams = JsonPathUtils.getString(
                "clickTrackingParams",
                buttonCommandObject
            )
            // Both the token and clickTrackingParams must be non-empty before anything is written.
            // The url is copied even when empty, since only those two are checked.
            if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
                moreParam.addProperty("url", url)
                moreParam.addProperty("continuation", continuation)
                moreParam.addProperty("clickTrackingParams", clickTrackingParams)
            }
        }
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(SHORTS_COMMENT_REPLY_COMPAT_LIST, requestParam, response)
    }

    /**
     * code is SHORTS_COMMENT_REPLY_COMPAT_LIST for the first page and the _MORE variant for later
     * pages, and it reaches only failed. Any path that gets null from parseSuccess or failed falls
     * through to the next fallback, ending at the last failed call.
     */
    private suspend fun parseContent(
        code: Int,
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject? {
        val appendContinuationItemsAction =
            JsonPathUtils.getJSONObject("onResponseReceivedEndpoints.appendContinuationItemsAction", response)
        if (appendContinuationItemsAction != null) {
            val targetId = JsonUtils.getString(appendContinuationItemsAction, "targetId")
            val continuationItems = appendContinuationItemsAction.optJSONArray("continuationItems")
            if (continuationItems != null) {
                // A new moreParam for each response keeps tokens from an earlier page out of this
                // page's nextPage.
                val moreParam = JsonObject()
                val itemList = parseContentArray(continuationItems, requestParam, moreParam)
                val parent = JsonObject()
                val params = JsonObject()
                params.addProperty("nextPage", JsonUtils.getNextPage(moreParam))
                parent.add("params", params)
                val content = JsonObject()
                val commentArray = JsonArray()
                for (item in itemList) {
                    commentArray.add(item.convertToJson())
                }
                content.add("commentList", commentArray)
                content.addProperty("hasChannel", UserChannel.hasChannel())
                parent.add("content", content)
                // Result shape: params.nextPage built from the continuation data, and content
                // holding commentList plus the hasChannel flag from UserChannel.
                val res = AnalyseHelper.parseSuccess(parent)
                if (res != null) return res
            }
            // Without items, a response that names a target yields an empty page; otherwise it is an error
            if (targetId.isNotEmpty()) {
                val moreParam = JsonObject()
                val params = JsonObject()
                params.addProperty("nextPage", "")
                moreParam.add("params", params)
                val content = JsonObject()
                content.add("commentList", JsonArray())
                content.addProperty("hasChannel", UserChannel.hasChannel())
                moreParam.add("content", content)
                val res = AnalyseHelper.parseSuccess(moreParam)
                if (res != null) return res
            } else {
                // Reached with an empty targetId, either when continuationItems is missing or when
                // the success envelope above came back null.
                val res = failed(code, "continuationItems is empty", response)
                if (res != null) return res
            }
        }
        // Last fallback, used when appendContinuationItemsAction is absent and also when every
        // earlier attempt returned null.
        return failed(code, "appendContinuationItemsAction is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(SHORTS_COMMENT_REPLY_COMPAT_LIST_MORE, requestParam, response)
    }
}
