/*
 * Reads the response to a reply edit. Success requires an updateCommentReplyAction whose
 * actionResult.status is "STATUS_SUCCEEDED" and which contains a commentRenderer; that comment is
 * returned as parsed ItemData JSON. Each of the three failure cases returns COMMENT_REPLY_UPDATE
 * with its own message, and parseMore fails every time because the edit has no further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_UPDATE
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class AnswerRenewAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val replyAction = JsonPathUtils.getJSONObjectByPath(
            "actions.updateCommentReplyAction",
            response
        )
        if (replyAction != null) {
            val status = JsonPathUtils.getStringByPath("actionResult.status", replyAction)
            // Any other status text becomes the failure message itself; for example
            // "STATUS_FAILED" is returned as the message.
            if ("STATUS_SUCCEEDED" != status) {
                return failed(COMMENT_REPLY_UPDATE, status, response)
            }
            val commentObj = JsonPathUtils.getJSONObjectByPath(
                "contents.commentRenderer",
                replyAction
            )
            if (commentObj != null) {
                val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
                val data = BaseAnalyser.parseCommentItem(commentObj, videoUrl)
                return AnalyseHelper.parseSuccess(data.convertToJson())
            }
            return failed(COMMENT_REPLY_UPDATE, "commentItem parse error", response)
        }
        // Reached when the response has no updateCommentReplyAction object at all.
        return failed(COMMENT_REPLY_UPDATE, "updateCommentReplyAction is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(COMMENT_REPLY_UPDATE_MORE, "no more", response)
    }
}
