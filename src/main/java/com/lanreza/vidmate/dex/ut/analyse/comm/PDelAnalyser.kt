/*
 * Reads a delete-comment response and reports success as a JSON boolean. parse takes the first
 * non-empty removeCommentAction status in actions and yields true only when it equals
 * STATUS_SUCCEEDED. A missing actions array or a missing status gives false rather than an error.
 * parseMore always fails, and every failure carries false as its payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class PDelAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        var deleteStatus = ""
        val actions = response.optJSONArray("actions")
        if (actions != null) {
            for (i in 0 until actions.length()) {
                val obj = actions.getJSONObject(i)
                val status =
                    JsonPathUtils.getString("removeCommentAction.actionResult.status", obj)
                if (!TextUtils.isEmpty(status)) {
                    deleteStatus = status
                    // Once one status is found, later actions are ignored.
                    break
                }
            }
        }
        return AnalyseHelper.parseSuccess(JsonPrimitive("STATUS_SUCCEEDED" == deleteStatus))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(-500100, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Attaching false keeps the error result the same shape as a failed delete from parse.
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }
}
