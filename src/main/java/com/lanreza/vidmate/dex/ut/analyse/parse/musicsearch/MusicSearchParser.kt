/*
 * Converts a music search response into one tab of shelves: parse finds the tab renderer, builds a
 * MusicShelfInfo for each musicShelfRenderer section through parseShelf and parseItemList,
 * collects the header chips through parseHeader, and wraps everything in a MusicShelfTab with an
 * optional continuation. parseMore always returns a failure. Continuation, more-button and
 * bottom-link payloads are stored as JSON strings carrying browseId, query, clickTrackingParams
 * and params.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.shelf.MusicShelfTab
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_SEARCH
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MusicSearchParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val root =
            JsonPathUtils.getObject("contents.tabbedSearchResultsRenderer.tabs.tabRenderer", response)
        // A missing tab renderer ends parsing with a MUSIC_SEARCH failure before anything else is
        // read.
        if (root == null) {
            return failed(MUSIC_SEARCH, "root is empty", response)
        }
        val title = JsonPathUtils.getString("title", root)
        // The tab counts as selected when the flag is absent.
        val selected = root.optBoolean("selected", true)
        val content = JsonPathUtils.getObject("content.sectionListRenderer", root)
        val shelfArray = JsonPathUtils.getArray("contents", content)
        val musicShelfInfoList = mutableListOf<MusicShelfInfo>()
        // nextPage holds the first continuation token found, and continuation holds that token's
        // clickTrackingParams, not a token.
        var nextPage = ""
        var continuation = ""
        if (shelfArray != null) {
            for (i in 0 until shelfArray.length()) {
                val item = shelfArray.getJSONObject(i)
                val shelfObject = JsonPathUtils.getObject("musicShelfRenderer", item)
                if (shelfObject != null) {
                    val musicShelfInfo = parseShelf(shelfObject)
                    musicShelfInfoList.add(musicShelfInfo)
                }
                // Only the first shelf that yields a non-empty token sets the pair; e.g. with
                // shelves A (no token) and B (token t), the loop keeps looking after A and stops
                // updating once B gives t.
                if (TextUtils.isEmpty(nextPage)) {
                    nextPage = JsonPathUtils.getString(
                        "continuations.nextContinuationData.continuation",
                        shelfObject
                    )
                    continuation = JsonPathUtils.getString(
                        "continuations.nextContinuationData.clickTrackingParams",
                        shelfObject
                    )
                }
            }
        }
        val topTitleList = JsonArray()
        val header = JsonPathUtils.getArray("header.chipCloudRenderer.chips", content)
        if (header != null) {
            for (i in 0 until header.length()) {
                // Chips without a chipCloudChipRenderer object are skipped, so headerList may be
                // shorter than the chips array.
                val chipObj = JsonPathUtils.getObject(
                    "chipCloudChipRenderer",
                    header.getJSONObject(i)
                ) ?: continue
                val chipItem = parseHeader(chipObj)
                topTitleList.add(chipItem)
            }
        }
        val content4us = JsonObject()
        val musicTabInfo = MusicShelfTab()
        musicTabInfo.title = title
        musicTabInfo.selected = selected
        musicTabInfo.shelfList = musicShelfInfoList
        // The continuation is attached only when a token was found; headerList is added to the
        // converted tab JSON rather than to MusicShelfTab itself.
        if (!TextUtils.isEmpty(nextPage)) {
            val nextPageObj = JsonObject()
            nextPageObj.addProperty("continuation", nextPage)
            nextPageObj.addProperty("clickTrackingParams", continuation)
            musicTabInfo.nextPage = nextPageObj.toString()
        }
        val tab = musicTabInfo.convertToJson()
        tab.add("headerList", topTitleList)
        content4us.add("content", tab)
        return AnalyseHelper.parseSuccess(content4us)
    }

    /**
     * Builds one chip with its title text and isSelected flag (false when absent); a params string
     * is added only when the chip has a search query, and that query is copied into both query and
     * browseId of the payload.
     */
    fun parseHeader(jsonObject: JSONObject): JsonObject {
        val chip = JsonObject()
        val title =
            BaseAnalyser.parseRuns(JsonPathUtils.getArray("text.runs", jsonObject))
        val isSelected = jsonObject.optBoolean("isSelected")
        val q = JsonPathUtils.getString("navigationEndpoint.searchEndpoint.query", jsonObject)
        val cp = JsonPathUtils.getString("navigationEndpoint.clickTrackingParams", jsonObject)
        val pa = JsonPathUtils.getString("navigationEndpoint.searchEndpoint.params", jsonObject)
        chip.addProperty("title", title)
        chip.addProperty("isSelected", isSelected)
        if (!TextUtils.isEmpty(q)) {
            val payload = JsonObject()
            payload.addProperty("query", q)
            payload.addProperty("browseId", q)
            payload.addProperty("clickTrackingParams", cp)
            payload.addProperty("params", pa)
            chip.addProperty("params", JsonUtils.toJsonString(payload))
        }
        return chip
    }

    /**
     * Every call fails with code -711100, so search results here have no follow-up page.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(-711100, "no more moods for you", response)
    }

    /**
     * Calls parseItemList first, which also sets shelfInfo.style, then fills the text fields: the
     * title doubles as the more-button title and the bottom text becomes bottomTitle. moreType and
     * bottomType are always search.
     */
    private fun parseShelf(shelfObject: JSONObject): MusicShelfInfo {
        val titleArray = JsonPathUtils.getArray("title.runs", shelfObject)
        val title = BaseAnalyser.parseRuns(titleArray)
        var browseId =
            JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.browseId", shelfObject)
        val clickTrackingParam =
            JsonPathUtils.getString("title.runs.navigationEndpoint.clickTrackingParams", shelfObject)
        val params =
            JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.params", shelfObject)
        val strapLineParam =
            JsonPathUtils.getArray("bottomText.runs", shelfObject)
        val strapLine = BaseAnalyser.parseRuns(strapLineParam)

        val query =
            JsonPathUtils.getString("bottomEndpoint.searchEndpoint.query", shelfObject)
        var bottomCp =
            JsonPathUtils.getString("bottomEndpoint.clickTrackingParams", shelfObject)
        var bottomParams =
            JsonPathUtils.getString("bottomEndpoint.searchEndpoint.params", shelfObject)
        val shelfInfo = MusicShelfInfo()
        val itemList = parseItemList(shelfInfo, shelfObject)
        shelfInfo.title = title
        shelfInfo.strapLine = ""
        shelfInfo.thumbnails = shelfInfo.thumbnails
        shelfInfo.moreButtonTitle = title
        // The more button gets a browse payload only when the title run has a browseId; otherwise
        // moreButtonParams keeps MusicShelfInfo's default.
        if (!TextUtils.isEmpty(browseId)) {
            val playload = JsonObject()
            playload.addProperty("browseId", browseId)
            playload.addProperty("clickTrackingParams", clickTrackingParam)
            playload.addProperty("params", params)
            shelfInfo.moreButtonParams = JsonUtils.toJsonString(playload)
        }
        shelfInfo.bottomTitle = strapLine
        shelfInfo.moreType = "search"
        // The bottom link payload mirrors parseHeader's: the query fills both query and browseId,
        // and it is set only for a non-empty query.
        if (!TextUtils.isEmpty(query)) {
            val playload = JsonObject()
            playload.addProperty("query", query)
            playload.addProperty("browseId", query)
            playload.addProperty("clickTrackingParams", bottomCp)
            playload.addProperty("params", bottomParams)
            shelfInfo.bottomParams = JsonUtils.toJsonString(playload)
        }
        shelfInfo.bottomType = "search"
        shelfInfo.itemList = itemList
        return shelfInfo
    }

    /**
     * style ends as the renderer type of the last recognised entry, so contents [row item, list
     * item] gives "list"; it is set to "" when no entry is recognised, and shelfInfo.style is not
     * touched at all when contents is missing or empty. Unrecognised entries and null parses are
     * dropped.
     */
    private fun parseItemList(shelfInfo: MusicShelfInfo, shelfObject: JSONObject?): List<Base> {
        val contentsArray = shelfObject?.optJSONArray("contents")
        var style = ""
        val itemList: MutableList<Base> = mutableListOf()
        if (contentsArray != null && contentsArray.length() > 0) {
            val itemCount = contentsArray.length()
            for (index in 0 until itemCount) {
                val itemObj = contentsArray.getJSONObject(index)
                var item: Base? = null
                if (itemObj.has("musicTwoRowItemRenderer")) {
                    // 横向展示
                    style = "row"
                    val rowItem = itemObj.getJSONObject("musicTwoRowItemRenderer")
                    item = BaseAnalyser.parseMusicRowItem(rowItem)
                } else if (itemObj.has("musicResponsiveListItemRenderer")) {
                    // 列表展示
                    style = "list"
                    val listItem = itemObj.getJSONObject("musicResponsiveListItemRenderer")
                    item = BaseAnalyser.parseMusicListItem(listItem)
                }
                if (item != null) {
                    itemList.add(item)
                }
            }
            shelfInfo.style = style
        }
        return itemList
    }
}
