/*
 * Delegates player-response parsing to a NextHelper, whose parsePlayerResponse result is wrapped
 * by AnalyseHelper.parseSuccess. A new helper is created for each call, so no state carries over
 * between parses. parseMore always fails with DETAIL_MORE, and failures go through
 * AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import org.json.JSONObject

class PlayerAnalyser2: AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val helper = NextHelper()
        val result = helper.parsePlayerResponse(requestParam, response)
        return  AnalyseHelper.parseSuccess(result)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
