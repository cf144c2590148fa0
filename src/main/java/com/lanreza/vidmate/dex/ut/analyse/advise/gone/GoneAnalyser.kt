/*
 * Turns the service response for the Gone operation into a result holding one boolean. On success
 * that boolean comes from the response's success field, and every error path carries false
 * instead.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.gone

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HIDE_NOTIFICATION_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class GoneAnalyser : AbsAnalyser() {
    /**
     * Error results carry false as their payload, so the value has the same boolean shape as a
     * successful result.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? = AnalyseHelper.parseError(code, msg, response,JsonPrimitive(false))

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        // The success field is read as a string and given to BoolParser with false as the default
        // value.
        val success = JsonPathUtils.getString("success", response)
        return AnalyseHelper.parseSuccess(
                JsonPrimitive(BoolParser.parseBoolean(success, false))
        )
    }

    /**
     * This request has no paging, so asking for more always returns an error result coded
     * HIDE_NOTIFICATION_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = failed(HIDE_NOTIFICATION_MORE, "no more", response)
}
