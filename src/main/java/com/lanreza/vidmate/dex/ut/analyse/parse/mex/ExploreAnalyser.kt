/*
 * Turns an explore-page browse response into a flat list of navigation tabs. parse reads the grid
 * items under the section list and, for each musicNavigationButtonRenderer, takes the button title
 * from its text runs plus the browse and tracking values from its click command. These fill
 * ExploreTabs objects, which are serialized into a JSON array under "content" and wrapped by
 * AnalyseHelper.parseSuccess. A missing or empty grid, and every parseMore call, go through
 * failed, which wraps the code and message with AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mex

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.ExploreTabs
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class ExploreAnalyser : AbsAnalyser() {

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        val path =
            "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.gridRenderer.items"
        val contentArray = JsonPathUtils.getArray(
            path,
            response
        )

        // A missing path and an empty array end in the same code -710000, so callers cannot tell
        // the two cases apart by code.
        if (contentArray == null || !JsonUtils.isNotEmpty(contentArray)) {
            return failed(
                -710_000,
                "contentArray is empty",
                response
            )
        }

        val tabList = mutableListOf<ExploreTabs>()
        // Every grid item becomes one tab, in response order; no item is skipped, so fields that
        // are absent take whatever JsonPathUtils.getString returns for a missing path.
        for (i in 0 until contentArray.length()) {
            val item = contentArray.getJSONObject(i)
            val buttonText = JsonPathUtils.getArray(
                "musicNavigationButtonRenderer.buttonText.runs",
                item
            )
            val title = BaseAnalyser.parseRuns(buttonText)
            val browseId = JsonPathUtils.getString(
                "musicNavigationButtonRenderer.clickCommand.browseEndpoint.browseId", item
            )
            val params = JsonPathUtils.getString(
                "musicNavigationButtonRenderer.clickCommand.browseEndpoint.params", item
            )
            val clickTrackingParams = JsonPathUtils.getString(
                "musicNavigationButtonRenderer.clickCommand.clickTrackingParams",
                item
            )
            val trackingParams =
                JsonPathUtils.getString("musicNavigationButtonRenderer.clickCommand.trackingParams",
                    item
                )
            // browseId and params together identify the page the tab opens, and the tracking
            // values are copied through unchanged.
            val tabs = ExploreTabs()
            tabs.title = title
            tabs.params = params
            tabs.trackingParams = trackingParams
            tabs.browseId = browseId
            tabs.clickTrackingParams = clickTrackingParams
            tabList.add(tabs)
        }
        // Tabs are collected first and serialized in a second pass, giving {"content": [tab, ...]}
        // as the payload for parseSuccess.
        val contentList = JsonArray()
        tabList.forEach {
            contentList.add(it.convertToJson())
        }
        val content = JsonObject()
        content.add(
            "content", contentList
        )

        return AnalyseHelper.parseSuccess(content)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // This page has no paging, so every load-more request gets error -710100.
        return failed(-710_100, "no more explore in mix for you", response)
    }

}
