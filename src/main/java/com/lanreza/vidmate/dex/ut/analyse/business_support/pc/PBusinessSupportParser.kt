/*
 * Passes the reply straight through. The first parse and the paged parse both convert the response
 * to a Gson object, use an empty object when conversion gives null, and wrap it as success.
 * Failures call parseError without a data argument.
 */
package com.lanreza.vidmate.dex.ut.analyse.business_support.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PBusinessSupportParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonUtils.toJsonObject(response) ?: JsonObject())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonUtils.toJsonObject(response) ?: JsonObject())
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
