/*
 * Interprets the clear-history response: a first-page response yields a success carrying a new
 * default PastRecordsOption, failures pass through AnalyseHelper.parseError, and a request for
 * more pages is always answered with a HANDLE_HISTORY_MORE failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsOption
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HANDLE_HISTORY_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class RecordsClearAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String,response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }


    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        JsonPathUtils.getJsonObject("actions.updateButtonAction.updatedButton.buttonRenderer", response)

        // The result does not depend on the response content; it is always a new default option
        // serialised to JSON.
        return  AnalyseHelper.parseSuccess(PastRecordsOption().convertToJson())

    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Paging is answered with an error result, never with an empty success.
        return  failed(HANDLE_HISTORY_MORE,"no more",response)
    }
}
