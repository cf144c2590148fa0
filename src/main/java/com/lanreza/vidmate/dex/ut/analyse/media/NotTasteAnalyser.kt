/*
 * Parses the response of a feedback MUTATION into a boolean result. parse reports true only when
 * the first entry of feedbackResponses has isProcessed set to true. Paging and error paths also
 * carry false as their data.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NO_INTERESTED_MORE
import org.json.JSONObject

class NotTasteAnalyser: AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        var success = false
        val feedbackArray = response.optJSONArray("feedbackResponses")
        // A missing array, an empty array or a missing flag all leave success false. This is still
        // returned through parseSuccess, not as an error.
        if (null != feedbackArray) {
            val feedbackObject = feedbackArray.optJSONObject(0)
            if (null != feedbackObject)
                success = feedbackObject.optBoolean("isProcessed")
        }
        return AnalyseHelper.parseSuccess(JsonPrimitive(success))
    }

    /**
     * Paging is not supported, so this always fails with NO_INTERESTED_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(NO_INTERESTED_MORE, "no more", response)
    }

    /**
     * The error carries false so callers get the same boolean data shape as on success.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }
}
