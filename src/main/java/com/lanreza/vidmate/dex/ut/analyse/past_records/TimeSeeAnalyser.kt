/*
 * Reports success with the value true whatever comes back: parse, parseMore and even failed all
 * return that same result, so callers of this operation never see an error from the reply.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import org.json.JSONObject

class TimeSeeAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonPrimitive(true))


    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseSuccess(JsonPrimitive(true))


    }


    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = AnalyseHelper.parseSuccess(JsonPrimitive(true))
}
