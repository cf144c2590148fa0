/*
 * Turns the reply to a comment-update request into a result. The reply must contain
 * actions.updateCommentAction with actionResult.status equal to STATUS_SUCCEEDED, and its
 * contents.commentRenderer is then converted by BaseAnalyser.parseCommentItem. Each missing step
 * stops the parse through failed with COMMENT_UPDATE. parseMore has no paging and always fails
 * with COMMENT_UPDATE_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_UPDATE
import com.lanreza.vidmate.dex.ut.result.COMMENT_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class RenewAnalyser : AbsAnalyser() {
    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject? = AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val commentObj = JsonPathUtils.getObject("actions.updateCommentAction", response) ?: return failed(
            COMMENT_UPDATE,
            "updateCommentAction is empty",
            response
        )

        val status = JsonPathUtils.getString("actionResult.status", commentObj)
        // Any status other than STATUS_SUCCEEDED fails, and the status text itself becomes the
        // error message.
        if ("STATUS_SUCCEEDED" != status) return failed(
            COMMENT_UPDATE,
            status,
            response
        )

        val commentItem = JsonPathUtils.getObject("contents.commentRenderer", commentObj) ?: return failed(
            COMMENT_UPDATE,
            "commentItem parse error",
            response
        )

        // The top-level videoUrl of the request, not the nested params, is handed to the comment
        // parser alongside the renderer.
        val data = BaseAnalyser.parseCommentItem(commentItem, JsonUtils.optString(requestParam, "videoUrl"))

        return AnalyseHelper.parseSuccess(data.convertToJson())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        failed(COMMENT_UPDATE_MORE, "no more", response)
}
