/*
 * Turns the response of a shorts video like call into a boolean result: parse answers true without
 * reading the response, while parseMore and failed answer false through AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_VIDEO_LIKE
import org.json.JSONObject

class PLikeShortsVideoParser : AbsAnalyser() {
    /**
     * The response body is never read here, so any response that reaches this method counts as
     * success.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonPrimitive(true))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_VIDEO_LIKE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

}
