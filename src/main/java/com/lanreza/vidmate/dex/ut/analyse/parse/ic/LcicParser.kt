/*
 * Turns the response of a live chat moderation action into a success result. The result holds the
 * response's success flag, the chat messages parsed from its actions array, and an undo entry when
 * the response offers a usable one. The undo entry's params string can be used to build a later
 * request. Paging is not supported, so parseMore always fails with COMMON_LIST_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.ic

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lc.LCPH
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

/**
 * Parse the result of live chat item context menu interactive operations
 */
class LcicParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        //parse message list
        val actions = JsonPathUtils.getArray("actions", response)
        // A missing actions array gives an empty messages list rather than dropping the key, so
        // the detail always carries messages.
        val messages = actions?.let {
            LCPH.parseChatMessages(it)
        } ?: JsonArray()

        //parse undo action
        val navItem = JsonPathUtils.getObject("liveChatAddToToastAction.item.notificationActionRenderer.actionButton.buttonRenderer", actions)
        val undo = navItem?.let { parseUndoItem(it) }

        val detail = JsonObject().apply {
            // optBoolean yields false when success is absent, so a response without the flag reads
            // as not successful.
            addProperty("success", response.optBoolean("success"))
            add("messages", messages)

            //if has undo
            undo?.let {
                add("undo", it)
            }
        }

        return AnalyseHelper.parseSuccess(
            JsonObject().also {
                it.add("content", detail)
            }
        )
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(COMMON_LIST_MORE, "no more", response)
    }

    private fun parseUndoItem(data: JSONObject): JsonObject? {

        val text = JsonPathUtils.getString("text.runs.text", data)
        val clickTrackingParam = JsonPathUtils.getString("command.clickTrackingParams", data)
        val apiUrl = JsonPathUtils.getString("command.commandMetadata.webCommandMetadata.apiUrl", data)
        val moderateParam = JsonPathUtils.getString("command.moderateLiveChatEndpoint.params", data)
        // Both apiUrl and the moderation params must be non-empty for the undo to be usable, while
        // clickTrackingParams may be empty. The packed keys apiUrl, params and clickTrackingParams
        // are the same names LcicRequest reads.
        return if (apiUrl.isNotEmpty() && moderateParam.isNotEmpty()) {
            val actionParam =  ActionJsonHelper.buildParams(
                "apiUrl" to apiUrl,
                "params" to moderateParam,
                "clickTrackingParams" to clickTrackingParam,
            )

            JsonObject().apply {
                addProperty("text", text)
                addProperty("params", actionParam)
            }
        } else {
            null
        }
    }
}
