/*
 * Reads the response of a delete-reply request as a boolean wrapped in a success result, while
 * failures carry JsonPrimitive(false). Both paths therefore hand callers a boolean. parseMore
 * always fails because a delete has no further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_DELETE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class DelAnswerAnalyser : AbsAnalyser() {

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        var status = ""
        val actionsArray = response.optJSONArray("actions")
        if (actionsArray != null) {
            // The scan stops at the first action whose removeCommentAction status is non-empty;
            // later actions are ignored. Actions without that path are passed over.
            for (i in 0 until actionsArray.length()) {
                val actionItem = actionsArray.getJSONObject(i)
                val curStatus = JsonPathUtils.getString("removeCommentAction.actionResult.status", actionItem)
                if (!TextUtils.isEmpty(curStatus)) {
                    status = curStatus
                    break
                }
            }
        }
        // Only the exact string STATUS_SUCCEEDED gives true. A missing actions array leaves status
        // empty, so the result is still a success result but holds false. Example: statuses ""
        // then "STATUS_FAILED" give false.
        return AnalyseHelper.parseSuccess(JsonPrimitive(status == "STATUS_SUCCEEDED"))
    }

    override suspend fun parseMore(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        // A delete has no second page, so any request for more is reported as a failure with the
        // delete-more code.
        return failed(NOTIFY_COMMENT_REPLY_DELETE_MORE, "no more", response)
    }
}
