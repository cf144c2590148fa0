/*
 * Reads the reply to a history switch request and pulls out the updated button. Its icon type, the
 * confirm endpoint's tracking params, API URL and feedback endpoint are copied into a
 * PastRecordsOption, which is nested as a JSON string inside the result. A reply without the
 * button becomes a HANDLE_HISTORY failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsOption
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HANDLE_HISTORY
import com.lanreza.vidmate.dex.ut.result.HANDLE_HISTORY_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class RecordsSwitchAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // If any step of this path is missing there is no button to report, so the call fails with
        // HANDLE_HISTORY instead of returning empty fields.
        var buttonRenderer = JsonPathUtils.getJSONObject("actions.updateButtonAction.updatedButton.buttonRenderer", response)
                ?: return failed(HANDLE_HISTORY, "buttonRenderer is empty", response)

        var type = JsonPathUtils.getString("icon.iconType", buttonRenderer)


        var trackingParams = JsonPathUtils.getString("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.clickTrackingParams", buttonRenderer)
        var url = JsonPathUtils.getString("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.commandMetadata.webCommandMetadata.apiUrl", buttonRenderer)

        var feedbackEndpoint = JsonPathUtils.getString("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.feedbackEndpoint", buttonRenderer)

        var jp =JsonObject()
        var jo = JsonObject()
        jo.addProperty("type", type)

        var option = PastRecordsOption()
        option.url = url
        option.type = type
        option.trackingParams = trackingParams

        option.feedbackToken = feedbackEndpoint

        // Result shape: {"params": {"type": iconType, "params": "option JSON as text"}}; the inner
        // params is a serialized string, so readers must parse it again.
        jo.addProperty("params", option.convertToJson().toString())
        jp.add("params", jo)
        return AnalyseHelper.parseSuccess(jp)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? = failed(HANDLE_HISTORY_MORE, "no more", response)
}
