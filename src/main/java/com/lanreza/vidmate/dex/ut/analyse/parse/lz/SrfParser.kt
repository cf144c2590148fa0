/*
 * Reads the result of the flag action: parse pulls the feedback text from commentActionResult into
 * content.feedbackText, and parseMore refuses paging.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lz

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class SrfParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val feedbackText =
            JsonPathUtils.getString("commentActionResult.feedbackText.runs.text", response)

        val data = JsonObject()
        data.addProperty("feedbackText", feedbackText)

        val result = JsonObject()
        result.add("content", data)
        return AnalyseHelper.parseSuccess(result)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * The action yields a single result, so any request for more is answered with a
     * COMMON_LIST_MORE error through failed.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(COMMON_LIST_MORE, "no more", response)
    }
}
