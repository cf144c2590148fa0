/*
 * Parses a pbj video-detail response into detail info. The raw response is split into an initial
 * response, a player response and an xsrf token, which NextHelper combines with the request into
 * the success result.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class ExplicitPbjAnalyser : AbsAnalyser() {
    /**
     * Splits originResponse into its three parts and stores them under the fixed keys that parse
     * reads back.
     */
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject {
        val (firstResponse, playerResponse, xsrfToken) = VideoDetailInfoParseHelper.parseFromDifferentResponse(originResponse, null)
        val responseJson = JSONObject().apply {
            put("response", firstResponse)
            put("playerResponse", playerResponse)
            put("xsrf_token", xsrfToken)
        }
        return responseJson
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val first = response.optJSONObject("response")
        val player = response.optJSONObject("playerResponse")
        val token = JsonUtils.optString(response, "xsrf_token")

        // Both the initial and the player responses must be non-empty; if either is missing,
        // parsing fails with DETAIL before the url is touched.
        if (JsonUtils.isJsonNullOrEmpty(player) || JsonUtils.isJsonNullOrEmpty(first)) {
            return failed(DETAIL, "response is null or empty", response)
        } else {
            var url = JsonUtils.getString(requestParam, "url")
            // Removes the flags that ExplicitPbjOper appended, so the url passed on to NextHelper
            // is the one without them.
            url = url.replace("&pbj=1&has_verified=1", "")
            requestParam.addProperty("url", url)
        }
        // The non-null assertions hold because the empty check above has already returned for null
        // values.
        val resp = NextHelper().parseNextAndPlayer(requestParam, first!!, player!!, token)
        return AnalyseHelper.parseSuccess(resp)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(DETAIL_MORE, "no more", response)
    }
}
