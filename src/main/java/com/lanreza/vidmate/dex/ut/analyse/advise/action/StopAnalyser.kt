/*
 * Turns the response of a notification opt-out request into an AdviseItemOption that the client
 * can show and act on. parse follows a fixed path to a popup's action button, and when that
 * service endpoint is present it copies the API URL, tracking params and opt-out data from it.
 * iconType and title are not in the response, so they are echoed back from the request params. If
 * the endpoint is absent the call fails with STOP_NOTIFICATION. The response is never paged, so
 * parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.action

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.advise.AdviseItemOption
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.STOP_NOTIFICATION
import com.lanreza.vidmate.dex.ut.result.STOP_NOTIFICATION_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class StopAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? =
        AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A null result here sends the call to the failure branch.
        val serviceEndpoint =
            JsonPathUtils.getJSONObject("actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.serviceEndpoint", response)
        val stopData: AdviseItemOption?
        if (serviceEndpoint != null) {
            val clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", serviceEndpoint)
            val url = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", serviceEndpoint)
            val serializedOptOut = JsonPathUtils.getString("notificationOptOutEndpoint.serializedOptOut", serviceEndpoint)
            // The record-interactions value is kept in the option's endpoint field, not under its
            // own name.
            val endpoint = JsonPathUtils.getString("notificationOptOutEndpoint.serializedRecordInteractionsRequest", serviceEndpoint)
            stopData = AdviseItemOption().apply {
                iconType = JsonUtils.getString(requestParam, "iconType")
                title = JsonUtils.getString(requestParam, "title")
                optionUrl = url
                this.clickTrackingParams = clickTrackingParams
                this.serializedOptOut = serializedOptOut
                this.endpoint = endpoint
            }
            return AnalyseHelper.parseSuccess(stopData!!.convertToJson())
        } else {
            return failed(STOP_NOTIFICATION, "serviceEndpoint is empty", response)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        failed(STOP_NOTIFICATION_MORE, "no more", response)
}
