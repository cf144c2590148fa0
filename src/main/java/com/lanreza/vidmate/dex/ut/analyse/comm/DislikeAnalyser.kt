/*
 * Turns a comment-dislike response into a boolean success result. It is true only when the first
 * non-empty status in actionResults is "STATUS_SUCCEEDED". Failures carry false as their payload,
 * and parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_DISLIKE_MORE
import org.json.JSONObject

//对评论dislike
internal class DislikeAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val actionResultsArray = response.optJSONArray("actionResults")
        // The status stays empty when actionResults is absent or holds only empty statuses, and
        // the result is then false.
        var actionResultsStatus: String? = ""
        if (actionResultsArray != null) {
            // The loop stops at the first non-empty status. For example, ["", "STATUS_SUCCEEDED"]
            // gives true, while ["STATUS_FAILED", "STATUS_SUCCEEDED"] gives false. getJSONObject
            // throws if an element is not an object.
            for (i in 0 until actionResultsArray.length()) {
                val actionResult = actionResultsArray.getJSONObject(i)
                actionResultsStatus = actionResult.optString("status")
                if (!TextUtils.isEmpty(actionResultsStatus)) {
                    break
                }
            }
        }

        return AnalyseHelper.parseSuccess(JsonPrimitive("STATUS_SUCCEEDED" == actionResultsStatus))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(COMMENT_DISLIKE_MORE, "no more", response)
    }
}
