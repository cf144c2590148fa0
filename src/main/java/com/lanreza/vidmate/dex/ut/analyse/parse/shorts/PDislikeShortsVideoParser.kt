/*
 * Turns a dislike response into a boolean result: true for a parsed response, false carried in an
 * error otherwise. Paging is not supported, so parseMore always takes the failure path.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_VIDEO_DISLIKE
import org.json.JSONObject

class PDislikeShortsVideoParser : AbsAnalyser() {

    /**
     * The response body is not read; any response that reaches this parser counts as success.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonPrimitive(true))
    }

    /**
     * A dislike has no further pages, so parseMore fails with the SHORTS_VIDEO_DISLIKE code and
     * the message "no more".
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_VIDEO_DISLIKE, "no more", response)
    }

    override suspend fun failed(code: Int, msg : String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

}
