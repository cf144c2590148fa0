/*
 * Converts live chat response fragments, read as org.json objects, into flat Gson objects for
 * callers. parseChatMessages walks an action array and passes each entry to parseChatMessage. That
 * method tries five parsers in a fixed order and keeps the first non-null result. Each result
 * carries a "type" tag. Author badges and message runs are flattened by two shared helpers. Menu,
 * send and reload parameters are packed into one property each through ActionJsonHelper.encode.
 * The object holds no state, so its methods can be called in any order.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

object LCPH {
    /**
     * Builds one output object for each JSON object in badges. Entries that are not objects are
     * skipped, so the result can be shorter than the input.
     */
    private fun parseAuthorBadges(badges: JSONArray): JsonArray {
        // The constructor argument is only a capacity hint; the array starts empty.
        val array = JsonArray(badges.length())
        for (i in 0 until badges.length()) {
            val badge = badges.optJSONObject(i) ?: continue
            val type = JsonPathUtils.getString("liveChatAuthorBadgeRenderer.icon.iconType", badge)
            val tooltip = JsonPathUtils.getString("liveChatAuthorBadgeRenderer.tooltip", badge)
            val icon = JsonPathUtils.getString(
                "liveChatAuthorBadgeRenderer.customThumbnail.thumbnails.url", badge
            )
            // The output keys are renamed: iconType becomes "type", the custom thumbnail URL
            // becomes "customIcon" and the tooltip becomes "text".
            array.add(JsonObject().apply {
                addProperty("type", type)
                addProperty("customIcon", icon)
                addProperty("text", tooltip)
            })
        }
        return array
    }

    /**
     * Handles a pinned-banner command whose contents hold a text message. It returns null when
     * that message is absent, which lets parseChatMessage go on to the next parser.
     */
    private fun parseBannerChatItem(json: JSONObject): JsonObject? {
        val pinnedMessage = JsonPathUtils.getJSONObject("addBannerToLiveChatCommand.bannerRenderer.liveChatBannerRenderer", json)
        val item = JsonPathUtils.getJSONObject("contents.liveChatTextMessageRenderer", pinnedMessage)
        if (item != null) {
            val messageId = item.optString("id")
            // Converts microseconds to milliseconds by integer division, so 1_700_000_000_123_456
            // becomes 1_700_000_000_123. A missing key gives optLong's default of 0, which stays
            // 0.
            val timestamp = item.optLong("timestampUsec") / 1_000

            val authorExternalChannelId = item.optString("authorExternalChannelId")
            val authorName = JsonPathUtils.getString("authorName.simpleText", item)
            val authorPhoto = JsonPathUtils.getString("authorPhoto.thumbnails.url", item)
            val authorBadges = JsonPathUtils.getJSONArray("authorBadges", item)?.let { parseAuthorBadges(it) }

            val messageText = JsonPathUtils.getJSONArray("message.runs", item)?.let { parseMessageRuns(it) }
            // Unlike parseChatItem, the menu params come from the banner header's context menu
            // button, not from the message item. The header text comes from this header as well.
            val header = JsonPathUtils.getJSONObject("header.liveChatBannerHeaderRenderer", pinnedMessage)
            val headerText = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("text.runs", header))
            val msgItemMenuParams =
                JsonPathUtils.getString("contextMenuButton.buttonRenderer.command.liveChatItemContextMenuEndpoint.params", header)

            return JsonObject().apply {
                addProperty("type", "addTextBanner")
                addProperty("id", messageId)
                addProperty("timestamp", timestamp)
                addProperty("headerText", headerText)
                addProperty("authorId", authorExternalChannelId)
                addProperty("authorName", authorName)
                addProperty("authorPhoto", authorPhoto)
                // When there are no badges or runs, the value passed is null, and Gson's add
                // stores JsonNull under the key. The key is therefore always present.
                add("authorBadges", authorBadges)
                add("textSegments", messageText)
                addProperty(
                    "itemMenuParams", ActionJsonHelper.encode(
                        "params" to msgItemMenuParams,
                    )
                )
            }
        }
        return null
    }

    /**
     * Handles an ordinary text message added to the chat. It returns null when the action is not
     * an addChatItemAction wrapping a text message renderer.
     */
    private fun parseChatItem(json: JSONObject): JsonObject? {
        val item = JsonPathUtils.getJSONObject("addChatItemAction.item.liveChatTextMessageRenderer", json)
        if (item != null) {
            // clientId is read from the action wrapper rather than from the message item. This
            // parser is the only one that outputs it.
            val clientId = JsonPathUtils.getString("addChatItemAction.clientId", json)
            val messageId = item.optString("id")
            val timestamp = item.optLong("timestampUsec") / 1_000

            val authorExternalChannelId = item.optString("authorExternalChannelId")
            val authorName = JsonPathUtils.getString("authorName.simpleText", item)
            val authorPhoto = JsonPathUtils.getString("authorPhoto.thumbnails.url", item)
            val authorBadges = JsonPathUtils.getJSONArray("authorBadges", item)?.let { parseAuthorBadges(it) }

            val messageText = JsonPathUtils.getJSONArray("message.runs", item)?.let { parseMessageRuns(it) }
            val msgItemMenuParams =
                JsonPathUtils.getString("contextMenuEndpoint.liveChatItemContextMenuEndpoint.params", item)

            // Uses the same output layout as the banner parser, apart from "type", "clientId" and
            // the missing "headerText".
            return JsonObject().apply {
                addProperty("type", "addText")
                addProperty("id", messageId)
                addProperty("timestamp", timestamp)
                addProperty("clientId", clientId)
                addProperty("authorId", authorExternalChannelId)
                addProperty("authorName", authorName)
                addProperty("authorPhoto", authorPhoto)
                add("authorBadges", authorBadges)
                add("textSegments", messageText)
                addProperty(
                    "itemMenuParams", ActionJsonHelper.encode(
                        "params" to msgItemMenuParams,
                    )
                )
            }
        }
        return null
    }

    /**
     * Handles the removal of every message by one author, keyed by the author's channel id.
     */
    private fun parseDeletedByAuthorChatItem(json: JSONObject): JsonObject? {
        // ifEmpty turns an empty id into null, so an action without this key is rejected and the
        // parser returns null.
        val authorId = JsonPathUtils.getString("markChatItemsByAuthorAsDeletedAction.externalChannelId", json)
            .ifEmpty { null }
        if (authorId != null) {
            val message = JsonPathUtils.getString("markChatItemsByAuthorAsDeletedAction.deletedStateMessage.runs.text", json)
            return JsonObject().apply {
                addProperty("type", "markByAuthorAsDeleted")
                addProperty("authorId", authorId)
                addProperty("message", message)
            }
        }
        return null
    }

    /**
     * Handles the removal of a single message, identified by targetItemId. Empty ids yield null in
     * the same way as in the author-wide case.
     */
    private fun parseDeletedChatItem(json: JSONObject): JsonObject? {
        val targetId = JsonPathUtils.getString("markChatItemAsDeletedAction.targetItemId", json)
            .ifEmpty { null }
        if (targetId != null) {
            val message = JsonPathUtils.getString("markChatItemAsDeletedAction.deletedStateMessage.runs.text", json)
            return JsonObject().apply {
                addProperty("type", "markAsDeleted")
                addProperty("targetId", targetId)
                addProperty("message", message)
            }
        }
        return null
    }

    /**
     * Turns one sort or filter menu entry into a title, subtitle, selection flag and packed reload
     * parameters. The entry is kept only when both the title and the reload continuation token are
     * non-empty; otherwise the result is null.
     */
    private fun parseLiveChatSortFilterItem(json: JSONObject): JsonObject? {
        val title = json.optString("title").ifEmpty { null }
        if (title != null) {
            val subtitle = json.optString("subtitle")
            // optBoolean defaults to false when the key is missing or not a boolean.
            val selected = json.optBoolean("selected")

            val continuation = JsonPathUtils.getJSONObject("continuation.reloadContinuationData", json)
            if (continuation != null) {
                val token = continuation.optString("continuation").ifEmpty { null }

                if (token != null) {
                    val clickTrackingParams = continuation.optString("clickTrackingParams")
                    return JsonObject().apply {
                        addProperty("title", title)
                        addProperty("subtitle", subtitle)
                        addProperty("selected", selected)
                        // The token and the tracking params are packed together, so a caller can
                        // issue the reload request from this one value.
                        addProperty(
                            "params", ActionJsonHelper.encode(
                                "continuation" to token,
                                "clickTrackingParams" to clickTrackingParams,
                            )
                        )
                    }
                }
            }
        }
        return null
    }

    /**
     * Flattens message runs into segments. When a run has both fields, the emoji id wins over the
     * text. Runs with neither field are dropped, so the result can be shorter than runs.
     */
    private fun parseMessageRuns(runs: JSONArray): JsonArray {
        val array = JsonArray(runs.length())
        for (i in 0 until runs.length()) {
            val run = runs.optJSONObject(i) ?: continue
            val emojiId = JsonPathUtils.getString("emoji.emojiId", run)
            val text = JsonPathUtils.getString("text", run)
            // For example, {"text":"hi","emoji":{"emojiId":"e1"}} yields only {"emojiId":"e1"}.
            if (emojiId.isNotEmpty()) {
                array.add(JsonObject().apply {
                    addProperty("emojiId", emojiId)
                })
            } else if (text.isNotEmpty()) {
                array.add(JsonObject().apply {
                    addProperty("text", text)
                })
            }
        }
        return array
    }

    /**
     * Handles a paid message. It carries the usual author and message fields plus the amount text
     * and six display colors.
     */
    private fun parsePaidMessage(json: JSONObject): JsonObject? {
        val paidMessage = JsonPathUtils.getJSONObject("addChatItemAction.item.liveChatPaidMessageRenderer", json)
        if (paidMessage != null) {
            val purchaseAmountText = JsonPathUtils.getString("purchaseAmountText.simpleText", paidMessage)
            // A color that is missing or does not parse as a Long falls back to its fixed default.
            // Unsigned ARGB values above Int.MAX_VALUE are kept as they are.
            val headerBackgroundColor =
                JsonPathUtils.getString("headerBackgroundColor", paidMessage).toLongOrNull() ?: 0xFF00B8D4
            val headerTextColor =
                JsonPathUtils.getString("headerTextColor", paidMessage).toLongOrNull() ?: 0xFF000000
            val bodyBackgroundColor =
                JsonPathUtils.getString("bodyBackgroundColor", paidMessage).toLongOrNull() ?: 0xFF00E5FF
            val bodyTextColor =
                JsonPathUtils.getString("bodyTextColor", paidMessage).toLongOrNull() ?: 0xFF000000
            val authorNameTextColor =
                JsonPathUtils.getString("authorNameTextColor", paidMessage).toLongOrNull() ?: 0xB3000000
            val timestampColor =
                JsonPathUtils.getString("timestampColor", paidMessage).toLongOrNull() ?: 0x80000000

            // Everything from here on mirrors parseChatItem, except that no clientId is read.
            val messageId = paidMessage.optString("id")
            val timestamp = paidMessage.optLong("timestampUsec") / 1_000

            val authorExternalChannelId = paidMessage.optString("authorExternalChannelId")
            val authorName = JsonPathUtils.getString("authorName.simpleText", paidMessage)
            val authorPhoto = JsonPathUtils.getString("authorPhoto.thumbnails.url", paidMessage)
            val authorBadges = JsonPathUtils.getJSONArray("authorBadges", paidMessage)?.let { parseAuthorBadges(it) }

            val messageText = JsonPathUtils.getJSONArray("message.runs", paidMessage)?.let { parseMessageRuns(it) }

            val msgItemMenuParams =
                JsonPathUtils.getString("contextMenuEndpoint.liveChatItemContextMenuEndpoint.params", paidMessage)

            return JsonObject().apply {
                addProperty("type", "addPaid")
                addProperty("id", messageId)
                addProperty("timestamp", timestamp)
                addProperty("purchaseAmountText", purchaseAmountText)
                // The colors are written as numbers (Long), not strings, so consumers receive
                // numeric JSON values.
                addProperty("headerBackgroundColor", headerBackgroundColor)
                addProperty("headerTextColor", headerTextColor)
                addProperty("bodyBackgroundColor", bodyBackgroundColor)
                addProperty("bodyTextColor", bodyTextColor)
                addProperty("authorNameTextColor", authorNameTextColor)
                addProperty("timestampColor", timestampColor)
                addProperty("authorId", authorExternalChannelId)
                addProperty("authorName", authorName)
                addProperty("authorPhoto", authorPhoto)
                add("authorBadges", authorBadges)
                add("textSegments", messageText)
                addProperty(
                    "itemMenuParams", ActionJsonHelper.encode(
                        "params" to msgItemMenuParams,
                    )
                )
            }
        }
        return null
    }

    /**
     * Each parser keys on a different top-level action path, so the order only decides which
     * result is kept if several were to match. An action that none of them recognises yields null.
     */
    fun parseChatMessage(item: JSONObject): JsonObject? {
        return parseChatItem(item) ?: parseBannerChatItem(item) ?: parsePaidMessage(item)
        ?: parseDeletedChatItem(item) ?: parseDeletedByAuthorChatItem(item)
    }

    /**
     * Entries that are not objects, and actions that parseChatMessage does not recognise, are
     * dropped. The result can therefore be shorter than actions, down to empty.
     */
    fun parseChatMessages(actions: JSONArray): JsonArray {
        val array = JsonArray(actions.length())
        if (JsonUtils.isNotEmpty(actions)) {
            for (i in 0 until actions.length()) {
                val action = actions.optJSONObject(i) ?: continue
                parseChatMessage(action)?.also { array.add(it) }
            }
        }
        return array
    }

    /**
     * Describes the chat input panel. It always returns an object, but which keys are present
     * depends on what actionPanel contains.
     */
    fun parseInputAction(actionPanel: JSONObject): JsonObject {
        return JsonObject().apply {
            val inputField =
                JsonPathUtils.getJSONObject(
                    "liveChatMessageInputRenderer.inputField.liveChatTextInputFieldRenderer",
                    actionPanel
                )
            // The defaults 200 and 10 apply only when the input field object exists but lacks the
            // key. When the field object is missing, both properties are left out entirely.
            val maxCharacterLimit = inputField?.optInt("maxCharacterLimit", 200)
            val emojiCharacterCount = inputField?.optInt("emojiCharacterCount", 10)
            maxCharacterLimit?.also { addProperty("maxCharacterLimit", it) }
            emojiCharacterCount?.also { addProperty("emojiCharacterCount", it) }

            val sendParams =
                JsonPathUtils.getJSONObject(
                    "liveChatMessageInputRenderer.sendButton.buttonRenderer.serviceEndpoint",
                    actionPanel
                )
            // "sendAvailable" is only ever written as true. When the send endpoint is missing, the
            // key is absent, so consumers must treat absence as false.
            if (sendParams != null) {
                val clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", sendParams)
                val apiUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", sendParams)
                val params = JsonPathUtils.getString("sendLiveChatMessageEndpoint.params", sendParams)
                val clientIdPrefix = JsonPathUtils.getString("sendLiveChatMessageEndpoint.clientIdPrefix", sendParams)
                addProperty("sendAvailable", true)
                addProperty("clientIdPrefix", clientIdPrefix)
                addProperty(
                    "sendParams", ActionJsonHelper.encode(
                        "apiUrl" to apiUrl,
                        "clickTrackingParams" to clickTrackingParams,
                        "params" to params,
                    )
                )
            }

            // takeIf turns an empty string into null, and addProperty then stores JsonNull. Both
            // restriction keys are always present, even when there is no restriction.
            val restrictedTitle =
                JsonPathUtils.getString("liveChatRestrictedParticipationRenderer.message.runs.text", actionPanel)
                    .takeIf { it.isNotEmpty() }
            val restrictedDesc =
                JsonPathUtils.getString(
                    "liveChatRestrictedParticipationRenderer.onClickCommand.liveChatAddToToastAction.item.notificationActionRenderer.responseText.simpleText",
                    actionPanel
                )
                    .takeIf { it.isNotEmpty() }
            addProperty("restrictedTitle", restrictedTitle)
            addProperty("restrictedDesc", restrictedDesc)
        }
    }

    /**
     * Picks the continuation for the next chat poll. When both arguments are non-null, the
     * invalidation data replaces the timed data.
     */
    fun parseLiveChatContinuations(
        timedContinuationData: JSONObject?,
        invalidationContinuationData: JSONObject?
    ): JsonObject? {
        var data = timedContinuationData
        if (invalidationContinuationData != null) {
            data = invalidationContinuationData
        }
        if (data != null) {
            // If the chosen data has an empty token, the result is null; the timed data is not
            // tried as a fallback.
            val continuation = data.optString("continuation").ifEmpty { null }
            if (continuation != null) {
                // A reference comparison records whether the chosen data came from the
                // invalidation argument. The flag is added only when true, so it is absent rather
                // than false for timed continuations.
                val isInvalidationTimeoutRequest = invalidationContinuationData === data
                val clickTrackingParams = data.optString("clickTrackingParams")
                return JsonObject().apply {
                    addProperty("continuation", continuation)
                    addProperty("clickTrackingParams", clickTrackingParams)
                    if (isInvalidationTimeoutRequest)
                        addProperty("isInvalidationTimeoutRequest", true)
                }
            }
        }
        return null
    }

    /**
     * Returns null instead of an empty array when the input is empty or no entry has both a title
     * and a reload token.
     */
    fun parseSortFilterItems(sortFilterItems: JSONArray): JsonArray? {
        if (JsonUtils.isNotEmpty(sortFilterItems)) {
            val array = JsonArray(sortFilterItems.length())
            for (i in 0 until sortFilterItems.length()) {
                val json = sortFilterItems.optJSONObject(i) ?: continue
                parseLiveChatSortFilterItem(json)?.also { array.add(it) }
            }
            if (JsonUtils.isNotEmpty(array)) {
                return array
            }
        }
        return null
    }
}
