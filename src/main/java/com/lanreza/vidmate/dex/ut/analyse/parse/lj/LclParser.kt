/*
 * Turns a live chat continuation response into a success object holding content plus a nextPage
 * parameter, or into an error result when the continuationContents.liveChatContinuation node is
 * absent. parse handles the first page and also extracts sort-filter items and the input action
 * from the header and action panel. parseMore handles later pages with only messages and timing.
 * Both share parseContent, which fills messages and timeoutMs, and both serialize nextPage from
 * the timed data and the invalidation data together.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lj

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lc.LCPH
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class LclParser : AbsAnalyser() {
    private fun parseContent(
        content: JsonObject,
        actions: JSONArray?,
        continuationData: JSONObject?
    ) {
        // A missing actions array still yields an empty messages array rather than no key, so
        // consumers can always read messages.
        content.add("messages", actions?.let { LCPH.parseChatMessages(it) } ?: JsonArray())
        // Falls back to 5000 ms both when no continuation data is passed and when the passed
        // object lacks timeoutMs; for example, invalidation data alone with timeoutMs 10000 gives
        // 10000.
        content.addProperty("timeoutMs", continuationData?.optLong("timeoutMs", 5000L) ?: 5000L)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val contents = JsonPathUtils.getObject("continuationContents.liveChatContinuation", response)
        return if (contents != null) {
            val content = JsonObject()
            // sortFilterItems is added only when the header path exists and the helper returns
            // non-null; otherwise the key is absent.
            val sortFilterItems = JsonPathUtils.getArray(
                "header.liveChatHeaderRenderer.viewSelector.sortFilterSubMenuRenderer.subMenuItems",
                contents
            )?.let { LCPH.parseSortFilterItems(it) }
            if (sortFilterItems != null) {
                content.add("sortFilterItems", sortFilterItems)
            }
            val actionPanel = JsonPathUtils.getObject("actionPanel", contents)
            if (actionPanel != null) {
                content.add("inputAction", LCPH.parseInputAction(actionPanel))
            }
            val actions = JsonPathUtils.getArray("actions", contents)
            val continuationData = JsonPathUtils.getObject("continuations.timedContinuationData", contents)
            val invalidationContinuationData = JsonPathUtils.getObject("continuations.invalidationContinuationData", contents)
            // Timed continuation data takes priority over invalidation data for the timeout, while
            // nextPage below still receives both objects.
            parseContent(content, actions, continuationData ?: invalidationContinuationData)
            AnalyseHelper.parseSuccess(JsonObject().apply {
                val params = JsonObject();
                params.addProperty("nextPage", JsonUtils.toJson(LCPH.parseLiveChatContinuations(continuationData, invalidationContinuationData)))
                add("params", params)
                add("content", content)
            })
        } else failed(
            COMMON_LIST, "contents is empty", response
        )
    }

    /**
     * Mirrors parse without the header sort filters and input action, and reports a missing node
     * with COMMON_LIST_MORE instead of COMMON_LIST.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        val contents = JsonPathUtils.getObject("continuationContents.liveChatContinuation", response)
        return if (contents != null) {
            val content = JsonObject()
            val actions = JsonPathUtils.getArray("actions", contents)
            val continuationData = JsonPathUtils.getObject("continuations.timedContinuationData", contents)
            val invalidationContinuationData = JsonPathUtils.getObject("continuations.invalidationContinuationData", contents)
            parseContent(content, actions, continuationData ?: invalidationContinuationData)
            AnalyseHelper.parseSuccess(JsonObject().apply {
                val params = JsonObject();
                params.addProperty("nextPage", JsonUtils.toJson(LCPH.parseLiveChatContinuations(continuationData, invalidationContinuationData)))
                add("params", params)
                add("content", content)
            })
        } else failed(
            COMMON_LIST_MORE, "contents is empty", response
        )
    }
}
