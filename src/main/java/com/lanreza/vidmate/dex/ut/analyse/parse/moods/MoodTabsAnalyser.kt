/*
 * Parses a moods-and-genres browse response into titled groups of buttons. parse treats each
 * section in the list as one ButtonGroup: the title comes from the grid header and each grid item
 * becomes a ButtonGroup.Item holding text, colour and a JSON string of browse values. The page
 * title and the serialized groups are nested as {"content": {"title", "itemList": [...]}} and
 * passed to AnalyseHelper.parseSuccess. Missing or empty data ends in error -711000, and parseMore
 * always fails with -711100.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mm.ButtonGroup
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class MoodTabsAnalyser : AbsAnalyser() {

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
            "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents"
        val contentArray = JsonPathUtils.getArray(
            path,
            response
        )

        // A missing path and an empty array give the same error code.
        if (contentArray == null || !JsonUtils.isNotEmpty(contentArray)) {
            return failed(-711_000, "contentArray is empty", response)
        }

        val buttonGroupList = mutableListOf<ButtonGroup>()

        for (i in 0 until contentArray.length()) {
            val groupObject = contentArray.getJSONObject(i)
            val buttonGroup = ButtonGroup()
            // A section without a grid header still forms a group, with an empty title.
            val header = JsonPathUtils.getObject("gridRenderer.header", groupObject as Any)
            buttonGroup.title = if (header == null) "" else BaseAnalyser.parseRuns(
                JsonPathUtils.getArray(
                    "gridHeaderRenderer.title.runs",
                    header
                )
            )

            val gridItems = JsonPathUtils.getArray("gridRenderer.items", groupObject)
            // One section with no grid items fails the whole response, and groups already built
            // are discarded. The error reuses -711000 with a different message.
            if (gridItems == null || !JsonUtils.isNotEmpty(gridItems)) {
                return failed(-711_000, "tab itemArray is empty", response)
            }
            for (j in 0 until gridItems.length()) {
                val item = gridItems.getJSONObject(j)
                val itemButton = ButtonGroup.Item()
                val title = BaseAnalyser.parseRuns(
                    JsonPathUtils.getArray(
                        "musicNavigationButtonRenderer.buttonText.runs",
                        item
                    )
                )
                itemButton.buttonText = title
                // The left stripe colour is read as a string and parsed as a decimal number into
                // buttonColor.
                itemButton.buttonColor = JsonPathUtils.getString(
                    "musicNavigationButtonRenderer.solid.leftStripeColor",
                    item
                ).toLong()
                val browseId = JsonPathUtils.getString(
                    "musicNavigationButtonRenderer.clickCommand.browseEndpoint.browseId",
                    item
                )
                val subTitle = JsonPathUtils.getString(
                    "musicNavigationButtonRenderer.clickCommand.browseEndpoint.params",
                    item
                )
                val clickTrackingParams = JsonPathUtils.getString(
                    "musicNavigationButtonRenderer.clickCommand.clickTrackingParams",
                    item
                )
                // The browse endpoint's params value is stored under "params" even though the
                // local variable is called subTitle.
                val itemParams = JsonObject()
                itemParams.addProperty("browseId", browseId)
                itemParams.addProperty("params", subTitle)
                itemParams.addProperty("clickTrackingParams", clickTrackingParams)
                // params is kept as a JSON string such as {"browseId":…, "params":…,
                // "clickTrackingParams":…}, not as an object.
                itemButton.params = itemParams.toString()
                buttonGroup.itemList.add(itemButton)
            }
            buttonGroupList.add(buttonGroup)
        }
        // The page title is read after every group has parsed successfully, so an early failure
        // never reaches it.
        val title = BaseAnalyser.parseRuns(
            JsonPathUtils.getArray(
                "header.musicHeaderRenderer.title.runs",
                response
            )
        )
        // Unlike the other analysers, "content" here is an object holding title and itemList, not
        // an array.
        val rootContent = JsonObject()
        val content = JsonObject()
        content.addProperty("title", title)
        val contentList = JsonArray()
        buttonGroupList.forEach {
            contentList.add(it.convertToJson())
        }
        content.add("itemList", contentList)
        rootContent.add("content", content)
        return AnalyseHelper.parseSuccess(rootContent)
    }

    /**
     * Paging is not supported, so every load-more request returns -711100.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(-711_100, "no more moods for you", response)
    }

}
