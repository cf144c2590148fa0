/*
 * Turns the response of the EnjoyReq call into a boolean result: true when the response opens a
 * popup of type TOAST, false otherwise, and false inside the error result on any failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_LIKE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class EnjoyAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val enjoy = JsonPathUtils.getStringByPath("actions.openPopupAction.popupType", response) == "TOAST"
        return AnalyseHelper.parseSuccess(JsonPrimitive(enjoy))
    }

    /**
     * Paging is not supported, so asking for more always ends in a VIDEO_LIKE_MORE failure
     * carrying false.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(VIDEO_LIKE_MORE, "no more", response)
    }
}
