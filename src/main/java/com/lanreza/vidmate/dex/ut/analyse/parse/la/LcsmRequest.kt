/*
 * Builds the POST that sends one chat message. createExtraParam does nothing, so createRequest
 * sets all of the body. It reads params and clickTrackingParams from the request config, and the
 * client message id and text segments from the request itself. It then fills the inherited payload
 * and rootMap and returns the target URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.la

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class LcsmRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val requestConfig = RequestParamHelper.getRequestConfig(requestParam)
        val apiPath = JsonUtils.getString(requestConfig, "apiUrl").ifEmpty {
            "/youtubei/v1/live_chat/send_message"
        }
        val params = JsonUtils.getString(requestConfig, "params")
        val clickTrackingParams = JsonUtils.getString(requestConfig, "clickTrackingParams")
        val clientMessageId = JsonUtils.getString(requestParam, "clientMessageId")
        val textSegments = JsonUtils.getJsonArray(requestParam, "textSegments")
        payload["clickTrackingParams"] = clickTrackingParams
        rootMap["params"] = params
        rootMap["clientMessageId"] = clientMessageId
        rootMap["richMessage"] = buildRichMessage(textSegments)
        return Ask(
            "https://www.youtube.com$apiPath?key=$requestKey&prettyPrint=false",
            AskMethod.POST
        )
    }

    // Each segment keeps either its emoji id or its text.
    private fun buildRichMessage(textSegments: JsonArray?): JsonObject? {
        // Null segments leave richMessage null rather than an empty object.
        if (textSegments == null) {
            return null
        }
        val normalizedSegments = JsonArray()
        textSegments.forEach { element ->
            if (element !is JsonObject) {
                return@forEach
            }
            // An empty emojiId counts as absent. For example, {"emojiId":"","text":"hi"} becomes
            // {"text":"hi"}, while {"emojiId":"e1","text":"hi"} becomes {"emojiId":"e1"}.
            val emojiId = JsonUtils.getString(element, "emojiId")
                .ifEmpty { null }
            // A segment with neither key still yields a text entry, holding whatever getString
            // returns for a missing key.
            val text = JsonUtils.getString(element, "text")
            if (emojiId != null) {
                normalizedSegments.add(JsonObject().apply {
                    addProperty("emojiId", emojiId)
                })
                return@forEach
            }
            normalizedSegments.add(JsonObject().apply {
                addProperty("text", text)
            })
        }
        return JsonObject().apply {
            add("textSegments", normalizedSegments)
        }
    }
}
