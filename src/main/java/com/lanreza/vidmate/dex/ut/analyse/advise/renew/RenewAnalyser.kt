package com.lanreza.vidmate.dex.ut.analyse.advise.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class RenewAnalyser : AbsAnalyser() {
    /**
     * Unlike the Gone and Notes analysers, errors here carry no default value.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? = AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Three checks run in order: the action is present, its status is STATUS_SUCCEEDED, and a
        // commentRenderer exists. Each failure reports -310000 with its own message.
        val updateCommentAction = JsonPathUtils.getJSONObject("actions.updateCommentAction", response)

        return if (updateCommentAction != null) {
            val status = JsonPathUtils.getString("actionResult.status", updateCommentAction)

            if ("STATUS_SUCCEEDED" == status) {

                val commentItem = JsonPathUtils.getJSONObject("contents.commentRenderer", updateCommentAction)

                if (commentItem != null) {

                    // The request's videoUrl goes in with the item so the rebuilt comment is tied
                    // to its video.
                    val reCommentItem = BaseAnalyser.parseCommentItem(
                            commentItem, JsonUtils.getString(requestParam, "videoUrl")
                    )
                    AnalyseHelper.parseSuccess(reCommentItem.convertToJson())
                } else {
                    failed(-310000, "commentItem parse error", response)
                }
            } else {
                // The server's status string itself becomes the error message.
                failed(-310000, status, response)
            }
        } else {
            failed(-310000, "updateCommentAction is empty", response)
        }
    }

    /**
     * There are no further pages to fetch, so a request for more always fails with -310100.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = failed(-310100, "no more", response)
}
