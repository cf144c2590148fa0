/*
 * Turns a player response into the analyser's result. parse passes the request and response to a
 * new NextHelper and wraps its output as a success. Errors are built by AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.media.NextHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_DETAIL_PLAYER
import org.json.JSONObject

class MDPParser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val nextParser = NextHelper()
        val parseResult = nextParser.parsePlayerResponse(requestParam, response)
        return AnalyseHelper.parseSuccess(parseResult)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // This request has no further page, so asking for more always returns a failure under the
        // MUSIC_DETAIL_PLAYER code.
        return failed(MUSIC_DETAIL_PLAYER, "no more", response)
    }
}
