/*
 * Parses a report-form popup response into a title, submit and cancel labels and a tree of
 * selectable options. parse reads the reportFormModalRenderer under actions.openPopupAction.popup
 * and hands each options entry to parseItem, which recurses into subOptions to build nested items
 * arrays. Each option's submit endpoint is reduced to one submitParams value holding apiUrl,
 * flagAction and click-tracking params. Only a single page exists, so parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lu

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class GRFOper : AbsAnalyser() {
    /**
     * Returns null for entries without optionSelectableItemRenderer, and callers drop those, so
     * items can be shorter than the source array.
     */
    private fun parseItem(data: JSONObject): JsonObject? {
        return data.optJSONObject("optionSelectableItemRenderer")?.let {
            val item = JsonObject()
            val text = JsonPathUtils.getString("text.simpleText", it)
            // optBoolean yields false when the key is absent.
            val disableSubmitButton = it.optBoolean("disableSubmitButton")
            item.addProperty("text", text)
            item.addProperty("disableSubmitButton", disableSubmitButton)
            it.optJSONObject("submitEndpoint")?.let { endpoint ->
                val clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", endpoint)
                val apiUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                val flagAction = JsonPathUtils.getString("flagEndpoint.flagAction", endpoint)
                val submitParams = ActionJsonHelper.build(
                    "apiUrl" to apiUrl,
                    "flagAction" to flagAction,
                    "clickTrackingParams" to clickTrackingParams
                )
                // submitParams is set only when submitEndpoint exists; ActionJsonHelper.build
                // packs the three values into a single property value.
                item.addProperty("submitParams", submitParams)
            }
            // Recursion depth follows the nesting of subOptions in the response; an option without
            // subOptions gets no items key at all.
            it.optJSONArray("subOptions")?.let { subOptions ->
                val items = JsonArray(subOptions.length())
                for (i in 0 until subOptions.length()) {
                    (subOptions.get(i) as? JSONObject)?.let { data ->
                        parseItem(data)?.let { items.add(it) }
                    }
                }
                item.add("items", items)
            }
            item
        }
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val target =
            JsonPathUtils.getObject("actions.openPopupAction.popup.reportFormModalRenderer", response)
        // content receives an items array only when this path yields an array.
        val optionItems = JsonPathUtils.getArray("optionsSupportedRenderers.optionsRenderer.items", target)
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            val content = JsonObject()
            val title = JsonPathUtils.getString("title.simpleText", target)
            val submitText = JsonPathUtils.getString("submitButton.buttonRenderer.text.simpleText", target)
            val cancelText = JsonPathUtils.getString("cancelButton.buttonRenderer.text.simpleText", target)
            content.addProperty("title", title)
            content.addProperty("submitText", submitText)
            content.addProperty("cancelText", cancelText)
            optionItems?.let {
                val items = JsonArray(it.length())
                for (i in 0 until it.length()) {
                    (it.get(i) as? JSONObject)?.let { data ->
                        parseItem(data)?.let { items.add(it) }
                    }
                }
                content.add("items", items)
            }
            add("content", content)
        })
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // The end of paging is reported as an error result with COMMON_LIST_MORE.
        return failed(COMMON_LIST_MORE, "no more", response)
    }
}
