/*
 * Reads a live chat item's context menu and picks out up to three actions. Remove and report come
 * from menuServiceItemRenderer entries whose icon is DELETE or FLAG, and block comes from a
 * menuNavigationItemRenderer whose icon is NOT_INTERESTED. Each action found becomes an object
 * with its label text and a params string built by ActionJsonHelper from apiUrl, params and
 * clickTrackingParams. The result wraps content holding only the keys that were found. parseMore
 * always fails with COMMON_LIST_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.im

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

/**
 * Parse the result of live chat item context menu operations
 */
class LcimParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val array = JsonPathUtils.getArray(
            "items",
            JsonPathUtils.getObject("liveChatItemContextMenuSupportedRenderers.menuRenderer", response)
        )

        // Each slot keeps the last matching entry, so if the menu lists two DELETE items, the
        // later one wins.
        var removeOper: JsonObject? = null
        var blockOper: JsonObject? = null
        var reportOper: JsonObject? = null

        array?.let {
            for (i in 0 until it.length()) {
                // Entries that are not JSON objects fail the safe cast and are skipped.
                val content = it[i] as? JSONObject

                // One entry is checked for both renderer kinds independently, so a single item
                // could fill a service slot and the block slot.
                content?.let { item ->
                    item.optJSONObject("menuServiceItemRenderer")?.let { mItem ->
                        //parse remove button
                        JsonPathUtils.getString("icon.iconType", mItem)?.let { type ->
                            when(type) {
                                "DELETE" -> {
                                    removeOper = parseRemoveItem(mItem)
                                }

                                "FLAG" -> {
                                    //parse report button
                                    reportOper = parseReportItem(mItem)
                                }
                            }
                        }
                    }

                    //parse block operation
                    item.optJSONObject("menuNavigationItemRenderer")?.let { mItem ->
                        JsonPathUtils.getString("icon.iconType", mItem)?.let { type ->
                            if (type == "NOT_INTERESTED") {
                                // For FLAG, reportOper may still end up null when the report form
                                // params are missing; see parseReportItem.
                                blockOper = parseBlockItem(mItem)
                            }
                        }
                    }
                }
            }
        }

        // An empty menu, or one with no recognised icons, still returns success with content as an
        // empty object.
        val content = JsonObject().apply {

            removeOper?.let {
                add("remove", it)
            }

            blockOper?.let {
                add("block", it)
            }

            reportOper?.let {
                add("report", it)
            }
        }

        return AnalyseHelper.parseSuccess(
            JsonObject().also {
                it.add("content", content)
            }
        )
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(COMMON_LIST_MORE, "no more", response)
    }

    /**
     * No field is checked here, so an empty apiUrl or empty params still produces a remove entry
     * with those empty values packed in.
     */
    private fun parseRemoveItem(data: JSONObject): JsonObject {
        val text = JsonPathUtils.getString("text.runs.text", data)
        val clickTrackingParam = JsonPathUtils.getString("serviceEndpoint.clickTrackingParams", data)
        val apiUrl = JsonPathUtils.getString("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", data)
        val moderateParam = JsonPathUtils.getString("serviceEndpoint.moderateLiveChatEndpoint.params", data)
        val actionParam =  ActionJsonHelper.buildParams(
            "apiUrl" to apiUrl,
            "params" to moderateParam,
            "clickTrackingParams" to clickTrackingParam,
        )

        return JsonObject().apply {
            addProperty("text", text)
            addProperty("params", actionParam)
        }
    }

    private fun parseBlockItem(data: JSONObject): JsonObject {
        val text = JsonPathUtils.getString("text.runs.text", data)
        // The label is read from the menu item itself, but the endpoint fields come from the
        // confirm button of the confirmation dialog, so the paths below are relative to navItem,
        // not data.
        val navItem = JsonPathUtils.getObject("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer", data)

        val clickTrackingParam = JsonPathUtils.getString("serviceEndpoint.clickTrackingParams", navItem)
        val apiUrl = JsonPathUtils.getString("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", navItem)
        val moderateParam = JsonPathUtils.getString("serviceEndpoint.moderateLiveChatEndpoint.params", navItem)
        val actionParam =  ActionJsonHelper.buildParams(
            "apiUrl" to apiUrl,
            "params" to moderateParam,
            "clickTrackingParams" to clickTrackingParam,
        )

        return JsonObject().apply {
            addProperty("text", text)
            addProperty("params", actionParam)
        }
    }

    /**
     * Report is offered only when getReportFormEndpoint.params is non-empty; in that case its
     * params field carries the report form token instead of a moderation token. Otherwise it
     * returns null and the report key is left out.
     */
    private fun parseReportItem(data: JSONObject): JsonObject? {

        // An empty string is mapped to null so that the let below skips building the entry.
        val reportParam = JsonPathUtils.getString("serviceEndpoint.getReportFormEndpoint.params", data).let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }

        return reportParam?.let {
            val text = JsonPathUtils.getString("text.runs.text", data)
            val clickTrackingParam = JsonPathUtils.getString("serviceEndpoint.clickTrackingParams", data)
            val apiUrl = JsonPathUtils.getString("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", data)

            val actionParam =  ActionJsonHelper.buildParams(
                "apiUrl" to apiUrl,
                "params" to it,
                "clickTrackingParams" to clickTrackingParam,
            )

            JsonObject().apply {
                addProperty("text", text)
                addProperty("params", actionParam)
            }
        }
    }
}
