/*
 * Parses a response by creating a NextHelper.NextResponseParseHelper for each call and wrapping
 * its parseNextResponse result with AnalyseHelper.parseSuccess. Paging is not supported: parseMore
 * always returns a DETAIL_MORE failure, and every failure is built by AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import org.json.JSONObject

class PlayerNextAnalyser: AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val helper = NextHelper.NextResponseParseHelper()
        val result = helper.parseNextResponse(requestParam, response)
        return AnalyseHelper.parseSuccess(result)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
