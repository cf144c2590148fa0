/*
 * Reads the response to a create-comment-reply call. parse first checks actionResult.status and
 * fails with that status as the message unless it equals STATUS_SUCCEEDED. Otherwise it turns the
 * created comment into an ItemData, using the request's videoUrl as context, so the caller gets
 * the new reply back.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_ADD
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_ADD_MORE

import org.json.JSONObject

class PShortsCommentReplyAddParser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // takeIf keeps the status only when it is not a success, so a non-null value means
        // failure; for example "STATUS_FAILED" becomes failed(SHORTS_COMMENT_REPLY_ADD,
        // "STATUS_FAILED", response).
        val actionStatus = JsonPathUtils.getString(
            "actionResult.status", response
        ).takeIf { it != "STATUS_SUCCEEDED" }
        if (actionStatus != null) {
            return failed(SHORTS_COMMENT_REPLY_ADD, actionStatus, response)
        }

        // Falls back to an empty comment when the response holds no comment
        return JsonPathUtils.getObject(
            "actions.createCommentReplyAction.contents.commentRenderer",
            response
        )?.let {
            AnalyseHelper.parseSuccess(
                BaseAnalyser.parseCommentItem(it, JsonUtils.getString(requestParam, "videoUrl")).convertToJson()
            )
        } ?: AnalyseHelper.parseSuccess(ItemData().convertToJson())
    }

    /**
     * Adding a reply has no further pages, so a more call always fails.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_COMMENT_REPLY_ADD_MORE, "no more", response)
    }


}
