/*
 * Reads the response of an edit-reply request. parse follows actions.updateCommentReplyAction,
 * checks its status, and returns the updated commentRenderer parsed into a comment item. Three
 * cases end in failed with the update code: the action is missing, the status is not
 * STATUS_SUCCEEDED, or the renderer is missing. parseMore always fails, since an edit has no
 * second page.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_UPDATE
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class RenewAnalyser : AbsAnalyser() {

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        // A missing update action gives "updateCommentReplyAction is empty"; the two inner failure
        // cases are handled inside the let block.
        return JsonPathUtils.getJsonObject("actions.updateCommentReplyAction", response)?.let {
            val status = JsonPathUtils.getString("actionResult.status", it)
            if ("STATUS_SUCCEEDED" == status) {
                // Here the second argument of parseCommentItem is the request's videoUrl.
                JsonPathUtils.getJsonObject("contents.commentRenderer", it)?.let { item ->
                    AnalyseHelper.parseSuccess(BaseAnalyser.parseCommentItem(item, JsonUtils.getString(requestParam, "videoUrl")).convertToJson())
                } ?: failed(NOTIFY_COMMENT_REPLY_UPDATE, "commentItem parse error", response)
            } else {
                // The raw status string becomes the error message, so an empty or unexpected
                // status is passed on to the caller as it is.
                failed(NOTIFY_COMMENT_REPLY_UPDATE, status, response)
            }
        } ?: failed(NOTIFY_COMMENT_REPLY_UPDATE, "updateCommentReplyAction is empty", response)
    }

    override suspend fun parseMore(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        return failed(NOTIFY_COMMENT_REPLY_UPDATE_MORE, "no more", response)
    }

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
