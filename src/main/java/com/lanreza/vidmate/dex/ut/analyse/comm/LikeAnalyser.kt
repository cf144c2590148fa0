/*
 * Reads the result of a comment like call and reports true only when the first non-empty status in
 * actionResults is STATUS_SUCCEEDED. Failures carry false, and paging always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_LIKE_MORE
import org.json.JSONObject

class LikeAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val actionArray = response.optJSONArray("actionResults")
        var status = ""
        if (actionArray != null) {
            val iterator = 0 until actionArray.length()
            // The loop stops at the first non-empty status. For
            // [{status:''},{status:'STATUS_FAILED'},{status:'STATUS_SUCCEEDED'}] it stops at the
            // second entry and the result is false. A missing array or all-empty statuses also
            // give false.
            for (index in iterator) {
                status = actionArray.getJSONObject(index).optString("status")
                if (!TextUtils.isEmpty(status)) {
                    break
                }
            }
        }
        return AnalyseHelper.parseSuccess(JsonPrimitive("STATUS_SUCCEEDED" == status))
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // The error body is false, matching the shape of a failed parse.
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(COMMENT_LIKE_MORE, "no more", response)
    }
}
