package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.trending.DataTab
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

/**
 * The featured page: the featured list as PCharacterListAnalyser reads it, plus the feed's chips
 * as "tabList". A chip's params ({endpoint: its continuation token, clickTrackingParams}) are the
 * initPage that featuredTab (CharacterLabelReq) sends. The chips head the feed both in the cached
 * home page and in the browse reply; the "All" chip has no token and is left out.
 */
class PCharacterAnalyser : AbsAnalyser() {
    private val listAnalyser = PCharacterListAnalyser()

    private fun list() = listAnalyser.also { it.serviceName = serviceName }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val result = list().parse(requestParam, response) ?: return null
        if (AnalyseHelper.isSuccess(result)) {
            val chips = JsonPathUtils.getArray(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.richGridRenderer.header.feedFilterChipBarRenderer.contents",
                response
            )
            val tabList = JsonArray()
            for (i in 0 until JsonUtils.lengthOf(chips)) {
                val chip = chips!!.optJSONObject(i)?.optJSONObject("chipCloudChipRenderer") ?: continue
                val tab = DataTab().apply {
                    title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("text.runs", chip))
                    endPoint = JsonPathUtils.getString("navigationEndpoint.continuationCommand.token", chip)
                    clickTrackingParams = JsonPathUtils.getString("navigationEndpoint.clickTrackingParams", chip)
                }
                if (tab.endPoint.isNotEmpty()) tabList.add(tab.convertToJson())
            }
            result.getAsJsonObject("data").add("tabList", tabList)
        }
        return result
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        list().parseMore(requestParam, response)

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? =
        listAnalyser.failed(code, msg, response)
}
