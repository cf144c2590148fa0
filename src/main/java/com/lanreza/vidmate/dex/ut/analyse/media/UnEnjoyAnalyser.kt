/*
 * Parses the reply to the dislike mutation into a boolean result. Success is true only when
 * actions.openPopupAction.popupType equals TOAST, and a missing popup yields false. Failures are
 * wrapped by AnalyseHelper with false, and paging always ends in failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_DISLIKE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class UnEnjoyAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val un_enjoy_type = JsonPathUtils.getStringByPath("actions.openPopupAction.popupType", response)
        // Comparing with the literal on the left keeps a null popup type from throwing and makes
        // it false.
        return AnalyseHelper.parseSuccess(JsonPrimitive("TOAST" == un_enjoy_type))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Routes through failed with VIDEO_DISLIKE_MORE, so a request for more data returns a
        // false error result.
        return failed(VIDEO_DISLIKE_MORE, "no more", response)
    }
}
