/*
 * Parses the response to a remove-like request into a boolean result. Success carries true only
 * when the popup type is exactly "TOAST". Any other or missing type still succeeds, but with
 * false. Failures carry false as data, and parseMore always fails because the action has no
 * further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_LIKE_MORE
import org.json.JSONObject

internal class RemoveAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val popType = JsonPathUtils.getString("actions.openPopupAction.popupType", response)
        // The comparison is case-sensitive and puts the constant first, so a null popType compares
        // as false.
        return AnalyseHelper.parseSuccess(JsonPrimitive("TOAST" == popType))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(VIDEO_LIKE_MORE, "no more", response)
    }
}
