/*
 * Parses the contents of one trending tab into a flat JSON array of video items, returned as a
 * success result. Failures return an error coded TRENDING_TAB that carries an empty array. The
 * section list is read straight from the response, or, when that is empty, from the first tab
 * marked selected, trying its section list and then its rich grid. parseList turns shelf entries
 * and rich grid entries into items through parseItem, which keeps only what
 * BaseAnalyser.parseVideoItem accepts. parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.TRENDING_TAB
import com.lanreza.vidmate.dex.ut.result.TRENDING_TAB_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject

class InclineLabelAnalyser : AbsAnalyser() {

    /**
     * The empty JsonArray gives error results the same array form that parse returns on success.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val itemList = arrayListOf<Base>()
        try {
            var list: JSONArray? =
                JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
                    response)
            if (JsonUtils.isNullOrEmpty(list)) {
                val tabs = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs",
                    response)
                if (JsonUtils.isNotEmpty(tabs)) {
                    // Take the contents of the selected tab
                    for (i in 0 until tabs!!.length()) {
                        val tabObject = tabs.optJSONObject(i)
                        val tabSelected = JsonPathUtils.getString("tabRenderer.selected", tabObject)
                        if (BoolParser.parse(tabSelected, false)) {
                            list = JsonPathUtils.getArray("tabRenderer.content.sectionListRenderer.contents",
                                tabObject)
                            if (JsonUtils.isNullOrEmpty(list)) {
                                list = JsonPathUtils.getArray("tabRenderer.content.richGridRenderer.contents",
                                    tabObject)
                            }
                            // Only the first selected tab is used. If no tab is selected, list
                            // keeps the null or empty value from the first lookup, and the result
                            // is a success with an empty array.
                            break
                        }
                    }
                }
            }
            parseList(itemList, list)
        } catch (e: Exception) {
            return failed(TRENDING_TAB, e.localizedMessage ?: e.javaClass.simpleName, response)
        }
        // Each collected item is serialized through Item.convertToJson, so the success payload is
        // a plain array of item objects.
        val array = JsonArray()
        for (item in itemList) {
            array.add((item as Item).convertToJson())
        }
        return AnalyseHelper.parseSuccess(array)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(TRENDING_TAB_MORE, "no more", response)
    }

    /**
     * Unlike InclineAnalyser, shelves are read only from expandedShelfContentsRenderer, with no
     * horizontal list fallback. Any other section is tried as a single rich grid item.
     */
    private fun parseList(itemList: ArrayList<Base>, contentArray: JSONArray?) {
        if (JsonUtils.isNullOrEmpty(contentArray)) {
            return
        }
        val size = contentArray!!.length()
        for (i in 0 until size) {
            val section: Any = contentArray.get(i)
            val contents: JSONArray? = JsonPathUtils.getArray("itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items", section)
            if (JsonUtils.isNullOrEmpty(contents)) {
                val sectionObj: JSONObject? = JsonPathUtils.getObject("richItemRenderer.content", section)
                if (!JsonUtils.isEmpty(sectionObj)) {
                    parseItem(sectionObj!!, itemList)
                }
                continue
            }
            if (contents!!.length() <= 0) {
                continue
            }
            val len = contents.length()
            for (j in 0 until len) {
                // A non-object entry throws here, which fails the whole parse.
                val jsonObject: JSONObject = contents.getJSONObject(j)
                parseItem(jsonObject, itemList)
            }
        }
    }

    /**
     * Only entries that parseVideoItem accepts are kept, with their menu actions attached; grid
     * video renderers are not handled here.
     */
    private fun parseItem(itemObj: JSONObject, itemList: ArrayList<Base>) {
        val item = BaseAnalyser.parseVideoItem(itemObj)
        if (item != null) {
            val menuItemArray = JsonPathUtils.getArray("videoRenderer.menu.menuRenderer.items", itemObj)
            BaseAnalyser.parseMenu(item, menuItemArray)
            itemList.add(item)
        }
    }
}
