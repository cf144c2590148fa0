/*
 * Turns the reply to a watch-later edit request into either a success result holding the
 * parameters for the follow-up playlist edit, or an error result. parse first checks the reply
 * status. It then reads the button command of the popup notification and copies its tracking
 * params, API URL and playlist edit endpoint into a nested JSON string. parseMore always fails,
 * and both routes build their errors through failed.
 */
package com.lanreza.vidmate.dex.ut.analyse.media.supp

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.getBoolean
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE_MORE
import org.json.JSONObject

class SeeThenAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status = JsonPathUtils.getString("status", response)
        // Any status other than exactly STATUS_SUCCEEDED, including a missing one, ends here with
        // the status text as the error message.
        if (!"STATUS_SUCCEEDED".equals(status)) {
            return failed(WATCH_LATER_PARSE, status, response)
        }
        // The path is the popup renderer path with the button part appended, giving
        // actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command.
        val buttonCommand = JsonPathUtils.getJsonObject(
            "actions.openPopupAction.popup.notificationActionRenderer".let { "$it.actionButton.buttonRenderer.command" },
            response
        )
        if (buttonCommand != null) {
            val clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", buttonCommand)
            val apiUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", buttonCommand)
            val editPlaylistEndpoint = JsonPathUtils.getString("playlistEditEndpoint", buttonCommand)
            val result = JsonObject()
            // The returned flag is the inverse of the request flag: a request with isWatchLater
            // true yields false, and the video is to be removed.
            if (requestParam.getBoolean("isWatchLater")) {
                result.addProperty("isWatchLater", false) // 稍后观看中，需要移除
            } else {
                result.addProperty("isWatchLater", true)  // 不在稍后观看中，需要添加
            }
            val addParam = JsonObject().apply {
                addProperty("url", apiUrl)
                addProperty("clickTrackingParams", clickTrackingParams)
                addProperty("endpoint", editPlaylistEndpoint)
            }
            // params is stored as a JSON string, not as a nested object; its keys
            // clickTrackingParams and endpoint are the same names SeeThenReq reads.
            result.addProperty("params", addParam.toString())
            return AnalyseHelper.parseSuccess(result)
        }
        return failed(WATCH_LATER_PARSE, "command is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(WATCH_LATER_PARSE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
