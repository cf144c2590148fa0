/*
 * Turns a send-message response into a success result. Its content.messages holds whatever
 * LCPH.parseChatMessages builds from the response's top-level actions array. When that array is
 * missing, the result holds an empty array instead.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.la

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lc.LCPH
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class LcsmParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val content = JsonObject().apply {
            val messages = JsonPathUtils.getArray("actions", response)
            val messagesJson =
                if (messages != null) LCPH.parseChatMessages(messages) else JsonArray()
            add("messages", messagesJson)
        }
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", content)
        })
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Paging is not supported here: every parseMore call returns the COMMON_LIST_MORE error
        // with the message "no more".
        return failed(COMMON_LIST_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
