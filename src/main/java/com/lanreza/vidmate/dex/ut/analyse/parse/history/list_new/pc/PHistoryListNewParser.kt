package com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HISTORY_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.HISTORY_LIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the watch-history feed into its videos and the nextPage continuation. A first page holds
 * its sections under the browse tab, a more page under appendContinuationItemsAction; without
 * them the parse fails with -180000 and -180100.
 */
class PHistoryListNewParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? =
        parseSections(
            JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
        ) ?: failed(HISTORY_LIST_PARSE, "contents is empty", response)

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        parseSections(
            JsonPathUtils.getArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        ) ?: failed(HISTORY_LIST_PARSE_MORE, "continuationItems is empty", response)

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? =
        AnalyseHelper.parseError(code, msg, response)

    /** Null when [sections] is missing; an empty array gives an empty page. */
    private fun parseSections(sections: JSONArray?): JsonObject? {
        if (sections == null) return null
        val nextPage = JsonObject()
        val videos = JsonArray()
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            BaseAnalyser.parseContinuationParam(section, serviceName, nextPage)
            val contents = JsonPathUtils.getArray("itemSectionRenderer.contents", section) ?: continue
            for (j in 0 until contents.length()) {
                BaseAnalyser.parseVideoItem(contents.optJSONObject(j))?.let { videos.add(it.convertToJson()) }
            }
        }
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(nextPage)) })
            add("content", videos)
        })
    }
}
