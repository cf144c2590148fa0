/*
 * Reports whether a like action took effect, as a boolean: parse checks the response popup type,
 * while parseMore and failed return AnalyseHelper errors carrying false.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.PLAYLIST_LIKE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

internal class RenewAnalyser : AbsAnalyser() {


    /**
     * No further page exists, so every request for more ends in this error.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(PLAYLIST_LIKE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        // False keeps the error payload the same type as the boolean that parse returns.
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // Unlike HaveFunsAnalyser, requestParam is ignored, so only the response decides the
        // result.
        val popupType = JsonPathUtils.getStringByPath("actions.openPopupAction.popupType", response)
        // Success only means a TOAST popup came back. Any other or missing popupType gives false,
        // not an error.
        val have = "TOAST" == popupType
        return AnalyseHelper.parseSuccess(JsonPrimitive(have))
    }

}
