/*
 * Reads the outcome of a subscribe action: parse returns the subscribed flag from
 * updateSubscribeButtonAction as a boolean primitive. parseMore always fails with SUBSCRIBE_MORE,
 * because this action has no further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SUBSCRIBE_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class ObserverAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val subscribed = JsonPathUtils.getString("actions.updateSubscribeButtonAction.subscribed", response)
        // false is passed to BoolParser as the default value.
        val isSub = BoolParser.parse(subscribed, false)
        return AnalyseHelper.parseSuccess(JsonPrimitive(isSub))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(SUBSCRIBE_MORE, "no more", response)
    }

}
