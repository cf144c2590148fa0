/*
 * Parses the HTML-page reply. convertResponseToJsonBeforeParse packs the three parts found by
 * VideoDetailInfoParseHelper under response, playerResponse and xsrf_token. parse reads those same
 * keys back, hands them to NextHelper and wraps the result with AnalyseHelper. Missing parts, and
 * every parseMore call, produce an error object instead.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class WebAnalyser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val responseJson = response.optJSONObject("response")
        val playerJson = response.optJSONObject("playerResponse")
        val token = JsonUtils.optString(response, "xsrf_token")
        // Both objects are required; if either is empty, parse returns a DETAIL error carrying the
        // response.
        return if (JsonUtils.isEmpty(playerJson) || JsonUtils.isEmpty(responseJson)) {
            failed(DETAIL, "response is null or empty", response)
        } else {
            // Strips the literal suffix &pbj=1&has_verified=1 and writes the result back into
            // requestParam, so the caller's object holds the shortened URL for NextHelper and
            // anything after it.
            val url = JsonUtils.getString(requestParam, "url").replace("&pbj=1&has_verified=1", "")
            requestParam.addProperty("url", url)
            val resultVideoInfo = NextHelper().parseNextAndPlayer(
                requestParam,
                responseJson!!,
                playerJson!!,
                token
            )
            AnalyseHelper.parseSuccess(resultVideoInfo)
        }
    }
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject? {
        // No pre-parsed object is passed, so a JSON-object reply is parsed from the text;
        // ReloadNowException and parse errors propagate out of this method.
        val completedObj = VideoDetailInfoParseHelper.parseFromDifferentResponse(originResponse, null)
        return JSONObject().apply {
            put("response", completedObj.first)
            put("playerResponse", completedObj.second)
            put("xsrf_token", completedObj.third)
        }
    }
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
