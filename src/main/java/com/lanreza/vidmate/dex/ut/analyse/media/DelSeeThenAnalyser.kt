package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE_MORE
import org.json.JSONObject

class DelSeeThenAnalyser: AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * parseMore always fails with -160100.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(WATCH_LATER_PARSE_MORE, "no more", response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val status = JsonPathUtils.getString("status", response)

        // Any status other than STATUS_SUCCEEDED, including an empty one, fails with -160000 and
        // uses the status as the message.
        return if ("STATUS_SUCCEEDED" != status) {
            failed(WATCH_LATER_PARSE, status, response)
        } else {
            val command = JsonPathUtils.getObject("actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command", response)
            var apiUrl: String = ""
            var clickTrackingParams: String = ""
            var endPoint: String = ""

            // When JsonUtils.isEmpty reports command as absent, the url, clickTrackingParams and endpoint fields
            // stay empty strings, yet the result is still a success.
            if (!JsonUtils.isEmpty(command)) {
                clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", command)
                apiUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", command)
                endPoint =  JsonPathUtils.getString("playlistEditEndpoint", command)
            }

            val watchLaterResData = JsonObject()
            watchLaterResData.addProperty("isWatchLater", false)

            val params = JsonObject()
            params.addProperty("url", apiUrl)
            params.addProperty("clickTrackingParams", clickTrackingParams)
            params.addProperty("endpoint", endPoint)

            // params is stored as a JSON string, not a nested object, so readers must parse it
            // again.
            watchLaterResData.addProperty("params", params.toString())

            AnalyseHelper.parseSuccess(watchLaterResData)
        }
    }

}
