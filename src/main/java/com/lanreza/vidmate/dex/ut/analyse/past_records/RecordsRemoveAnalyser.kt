/*
 * Turns the reply to a history-removal request into a result: a reply that reaches parse yields
 * success with a default PastRecordsOption, errors go through AnalyseHelper.parseError, and paging
 * is refused.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsOption
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HANDLE_HISTORY_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class RecordsRemoveAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        JsonPathUtils.getValue("actions", response)
        // None of the reply's content reaches the result; the option is sent with its defaults.
        return AnalyseHelper.parseSuccess(PastRecordsOption().convertToJson())

    }


    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = failed(HANDLE_HISTORY_MORE, "no more", response)
}
