/*
 * Turns the response to a watch-later edit into a result. When the status is a success, it pulls
 * the popup button's command and packs that command's API URL, click tracking params and playlist
 * edit endpoint into a JSON string under "params". Every error result goes through failed, which
 * passes the code, the message and the response to AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class AddSeeThenAnalyser : AbsAnalyser() {
  override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
    return AnalyseHelper.parseError(code, msg, response)
  }

  override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
    var result: JsonObject? = null
    var status = JsonPathUtils.getStringByPath("status", response)
    // Any status other than exactly "STATUS_SUCCEEDED" takes the failure branch, and the status
    // text itself becomes the error message.
    result = if ("STATUS_SUCCEEDED" == status) {
      var command =
        JsonPathUtils.getObjectByPath(
          "actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command",
          response
        )
      if ((JsonUtils.isEmpty(command))) {
        failed(WATCH_LATER_PARSE, "command is empty", response)
      } else {
        var clickTrackingParams = JsonPathUtils.getStringByPath("clickTrackingParams", command)
        var apiUrl = JsonPathUtils.getStringByPath("commandMetadata.webCommandMetadata.apiUrl", command)
        var playlistEditEndpoint = JsonPathUtils.getStringByPath("playlistEditEndpoint", command)
        AnalyseHelper
          .parseSuccess(JsonObject().apply {
            addProperty("isWatchLater", true)
            // The inner object is serialised to a string, so callers get "params" as text, not a
            // nested object; its keys match the ones AddSeeThenReq reads from its extra params.
            addProperty("params", JsonObject().apply {
              addProperty("url", apiUrl)
              addProperty("clickTrackingParams", clickTrackingParams)
              addProperty("endpoint", playlistEditEndpoint)
            }.toString())
          } as JsonElement)
      }
    } else {
      failed(WATCH_LATER_PARSE, status, response)
    }
    return result
  }

  /**
   * This edit has no paging, so asking for more always reports WATCH_LATER_PARSE_MORE with "no
   * more".
   */
  override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
    return failed(WATCH_LATER_PARSE_MORE, "no more", response)
  }
}
