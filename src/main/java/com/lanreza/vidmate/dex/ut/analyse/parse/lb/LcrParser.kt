/*
 * Reads chat-replay responses rooted at continuationContents.liveChatContinuation into a success
 * result. The result has content (messages and timeUntilLastMessageMs, plus sortFilterItems and
 * inputAction from parse) and params (the next-page and seek continuations as JSON strings). parse
 * and parseMore share parseContent and parseLiveChatContinuation. They differ only in that parse
 * also reads the header menu and action panel and reports a missing root with COMMON_LIST. Replay
 * actions are unwrapped, so each message carries the video offset of its wrapper.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lb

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

class LcrParser : AbsAnalyser() {
    /**
     * Flattens actions in order. A plain action becomes at most one message, while a
     * replayChatItemAction adds every message in its nested actions, each tagged with that
     * wrapper's offset. Entries that are not objects, or that LCPH turns into null, are dropped.
     * The array size given here is only a starting capacity.
     */
    private fun parseChatMessages(actions: JSONArray): JsonArray {
        return JsonArray(actions.length()).also { messages ->
            actions.takeIf { JsonUtils.hasItems(it) }?.let { source ->
                repeat(source.length()) { i ->
                    val action = source.optJSONObject(i) ?: return@repeat
                    val replayAction = action.optJSONObject("replayChatItemAction")
                    if (replayAction == null) {
                        LCPH.parseChatMessage(action)?.let { message ->
                            messages.add(message)
                        }
                        return@repeat
                    }
                    // optLong gives 0 when videoOffsetTimeMsec is missing or not numeric. For
                    // example, offset 12345 with two nested items yields two messages, both with
                    // playerOffsetMs 12345.
                    val offsetMs = replayAction.optLong("videoOffsetTimeMsec")
                    replayAction.optJSONArray("actions")?.let { items ->
                        repeat(items.length()) { idx ->
                            val item = items.optJSONObject(idx) ?: return@repeat
                            LCPH.parseChatMessage(item)?.let { message ->
                                message.addProperty("playerOffsetMs", offsetMs)
                                messages.add(message)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun parseContent(content: JsonObject, actions: JSONArray?, replayData: JSONObject?) {
        // Missing actions still produce an empty messages array, so the key is always present.
        content.add("messages", actions?.let { parseChatMessages(it) } ?: JsonArray())
        content.addProperty(
            "timeUntilLastMessageMs",
            replayData?.optLong("timeUntilLastMessageMsec", 5_000L) ?: 5_000L
        )
    }

    private fun parseLiveChatContinuation(replayData: JSONObject?): JsonObject? {
        // Returns null when the object is missing or its continuation is empty. Otherwise it
        // returns the token plus clickTrackingParams, which optString turns into an empty string
        // when absent.
        return replayData?.optString("continuation")
            ?.takeIf { it.isNotEmpty() }
            ?.let { continuation ->
                JsonObject().apply {
                    addProperty("continuation", continuation)
                    addProperty("clickTrackingParams", replayData.optString("clickTrackingParams"))
                }
            }
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Without the liveChatContinuation object, the page fails with COMMON_LIST and the message
        // "contents is empty".
        val continuation =
            JsonPathUtils.getObject("continuationContents.liveChatContinuation", response)
                ?: return failed(COMMON_LIST, "contents is empty", response)
        val content = JsonObject()
        // sortFilterItems is added only when the menu path exists and LCPH returns a value;
        // otherwise the key is left out.
        JsonPathUtils.getArray(
            "header.liveChatHeaderRenderer.viewSelector.sortFilterSubMenuRenderer.subMenuItems",
            continuation
        )?.let { subMenuItems ->
            LCPH.parseSortFilterItems(subMenuItems)?.let { sortFilterItems ->
                content.add("sortFilterItems", sortFilterItems)
            }
        }
        // The action panel is stored as inputAction only when present.
        JsonPathUtils.getObject("actionPanel", continuation)?.let { inputAction ->
            content.add("inputAction", LCPH.parseInputAction(inputAction))
        }
        val actions = JsonPathUtils.getArray("actions", continuation)
        val replayData =
            JsonPathUtils.getObject("continuations.liveChatReplayContinuationData", continuation)
        // The replay continuation serves as the next-page token, and the same replayData also
        // supplies timeUntilLastMessageMs.
        val nexPlay = parseLiveChatContinuation(replayData)
        // The seek continuation comes from a separate object and may be null even when a next page
        // exists.
        val seek = parseLiveChatContinuation(
            JsonPathUtils.getObject(
                "continuations.playerSeekContinuationData",
                continuation
            )
        )
        parseContent(content, actions, replayData)
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("params", JsonObject().apply {
                // Both continuations are nested as strings, not objects, inside params.
                addProperty("nextPage", JsonUtils.toJsonString(nexPlay))
                addProperty("seek", JsonUtils.toJsonString(seek))
            })
            add("content", content)
        })
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A later page without the root object fails with COMMON_LIST_MORE, which keeps first-page
        // and later-page errors apart.
        val continuation =
            JsonPathUtils.getObject("continuationContents.liveChatContinuation", response)
                ?: return failed(COMMON_LIST_MORE, "contents is empty", response)
        val content = JsonObject()
        val actions = JsonPathUtils.getArray("actions", continuation)
        val replayData =
            JsonPathUtils.getObject("continuations.liveChatReplayContinuationData", continuation)
        val nexPlay = parseLiveChatContinuation(replayData)
        val seek = parseLiveChatContinuation(
            JsonPathUtils.getObject(
                "continuations.playerSeekContinuationData",
                continuation
            )
        )
        // Sort/filter items and inputAction are not read here, so later pages carry only messages,
        // the wait time and the two tokens.
        parseContent(content, actions, replayData)
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("params", JsonObject().apply {
                addProperty("nextPage", JsonUtils.toJsonString(nexPlay))
                addProperty("seek", JsonUtils.toJsonString(seek))
            })
            add("content", content)
        })
    }

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
