/*
 * Reads the reply to the POST built by UnEnjoyReq and reports success as a boolean. The value is
 * true only if the first non-empty status among the actionResults entries is STATUS_SUCCEEDED.
 * Failures are wrapped by AnalyseHelper.parseError with false. Requests for more results fail with
 * the NOTIFY_COMMENT_DISLIKE_MORE code.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.enjoy

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_DISLIKE_MORE
import org.json.JSONObject

internal class UnEnjoyAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // A missing actionResults array makes status empty through the Elvis fallback, so the
        // result is false.
        val status = response.optJSONArray("actionResults")?.run {
            var result = ""
            for (i in 0 until length()) {
                result = getJSONObject(i).optString("status")
                // Only the first non-empty status counts. Later entries are not read, even if one
                // of them succeeded.
                if (!TextUtils.isEmpty(result)) break
            }
            result
        } ?: ""

        return AnalyseHelper.parseSuccess(JsonPrimitive("STATUS_SUCCEEDED" == status))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // There is no follow-up page here, so this always reports failure.
        return failed(NOTIFY_COMMENT_DISLIKE_MORE, "no more", response)
    }

}
