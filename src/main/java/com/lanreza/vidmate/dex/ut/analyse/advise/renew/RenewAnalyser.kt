/*
 * Reads the response to a comment edit and returns the updated comment as a success result.
 * Failure is reported at each step: when updateCommentAction is absent, when its status is not
 * STATUS_SUCCEEDED, or when no commentRenderer is present. The comment item is built by
 * BaseAnalyser using the caller's videoUrl.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_UPDATE
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class RenewAnalyser : AbsAnalyser() {
    /**
     * Unlike the Gone and Notes analysers, no payload value is passed here, so error results carry
     * only the code, the message and the response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? = AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // The path "actions.updateCommentAction" is read relative to the response object.
        val updateCommentAction = JsonPathUtils.getJSONObject("actions.updateCommentAction", response)

        return if (updateCommentAction != null) {
            val status = JsonPathUtils.getString("actionResult.status", updateCommentAction)

            // Only the exact string STATUS_SUCCEEDED counts as success. Any other value, including
            // a missing one, falls to the branch at the bottom of this check.
            if ("STATUS_SUCCEEDED" == status) {

                val commentItem = JsonPathUtils.getJSONObject("contents.commentRenderer", updateCommentAction)

                if (commentItem != null) {

                    // videoUrl is passed along with the renderer so the parsed comment can be tied
                    // to its video before it is turned into JSON.
                    val reCommentItem = BaseAnalyser.parseCommentItem(
                            commentItem, JsonUtils.getString(requestParam, "videoUrl")
                    )
                    AnalyseHelper.parseSuccess(reCommentItem.convertToJson())
                } else {
                    // The status succeeded, but there is no renderer to parse, so this still fails
                    // under the NOTIFY_COMMENT_UPDATE code.
                    failed(NOTIFY_COMMENT_UPDATE, "commentItem parse error", response)
                }
            } else {
                // The returned status string itself becomes the error message.
                failed(NOTIFY_COMMENT_UPDATE, status, response)
            }
        } else {
            // A missing action block is reported with a fixed message under the same code.
            failed(NOTIFY_COMMENT_UPDATE, "updateCommentAction is empty", response)
        }
    }

    /**
     * Updates do not page, so this always returns an error coded NOTIFY_COMMENT_UPDATE_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = failed(NOTIFY_COMMENT_UPDATE_MORE, "no more", response)
}
