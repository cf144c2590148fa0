/*
 * Parses the subscription feed response into video items plus a next-page token, for both the
 * first page (parse) and continuation pages (parseMore). The two entry points read the section
 * array from different JSON paths and then share parseContent. parseContent walks each section,
 * collects continuation data through parseContinuationParam and grid entries through parseItems.
 * Videos and channels are gathered into separate lists, but only the videos reach the returned
 * JSON. A response with no itemSectionRenderer section is reported through failed with the
 * caller's code, while an empty video list for a logged-in request is only logged.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.observer.ObserverList
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SUBSCRIPTION_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.SUBSCRIPTION_LIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

class ObserveAnalyser : AbsAnalyser() {

    /**
     * Writes the token and its tracking params into moreParam only when both are non-empty, so
     * half a pair never reaches the next-page builder. It runs once per section, so a later
     * section that has both values replaces the ones written by an earlier section.
     */
    private fun parseContinuationParam(contentObject: JSONObject, moreParam: JsonObject) {
        val nextPage = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", contentObject)
        val trackingParams = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", contentObject)
        if (nextPage.isNotEmpty() && trackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", nextPage)
            moreParam.addProperty("clickTrackingParams", trackingParams)
        }
    }

    /**
     * Splits grid entries by renderer key: channel renderers go to channelList and everything else
     * is tried as a video. Entries that the BaseAnalyser parsers return as null are dropped.
     */
    private fun parseItems(contentObject: JSONObject, videoList: MutableList<Item>, channelList: MutableList<ItemData>) {
        val contentArray = JsonPathUtils.getArray("itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items", contentObject)
        // A section without this grid path adds nothing; it does not fail the whole page.
        if (contentArray == null) {
            return
        }
        val len = contentArray.length()
        for (i in 0 until len) {
            val video = contentArray.getJSONObject(i)
            if (video.has("channelRenderer") || video.has("gridChannelRenderer")) {
                val channelItem = BaseAnalyser.parseChannelItem(video,serviceName)
                if (channelItem != null) {
                    channelList.add(channelItem)
                }
            } else {
                val item = BaseAnalyser.parseVideoItem(video)
                if (item != null) {
                    // Menu items come from the grid video renderer and are attached to the item
                    // before it is listed.
                    val menuItems = JsonPathUtils.getArray("gridVideoRenderer.menu.menuRenderer.items", video)
                    BaseAnalyser.parseMenu(item, menuItems)
                    videoList.add(item)
                }
            }
        }
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // First page: sections sit under the two-column browse tab, while parseMore reads them
        // from the appended continuation items.
        val contentArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
        return parseContent(response, contentArray, requestParam, SUBSCRIPTION_LIST_PARSE)
    }

    suspend fun parseContent(jsonObject: JSONObject, contentArray: JSONArray?, requestParam: JsonObject
                             , code: Int): JsonObject {
        // code lets each entry point report failures under its own constant,
        // SUBSCRIPTION_LIST_PARSE for the first page and SUBSCRIPTION_LIST_PARSE_MORE for later
        // pages.
        if (JsonUtils.isEmpty(contentArray)) return failed(code, "contentArray is empty", jsonObject)
        val videoList = mutableListOf<Item>()
        val channelList = mutableListOf<ItemData>()
        val moreParams = JsonObject()
        // Records whether any section had itemSectionRenderer. A page whose sections are all
        // continuation entries therefore fails, even when a token was found.
        var isFind = false
        for (i in 0 until contentArray!!.length()) {
            val content = contentArray.optJSONObject(i)
            parseContinuationParam(content, moreParams)
            if (content.has("itemSectionRenderer")) {
                isFind = true
                parseItems(content, videoList, channelList)
            }
        }
        if (!isFind) {
            return failed(code, "SubscriptionList is null", jsonObject)
        }
        // An empty list is still returned as success. For a logged-in request, the error is also
        // logged and the raw response is written through ResponseLogger.
        if (videoList.isEmpty() && loggedIn == "1" &&
                RequestParamHelper.isLoggedRequest(requestParam)) {
            Logger.getLogger(serviceName).error("parse error: subscription videoList is empty")
            ResponseLogger().logResponse(serviceName,jsonObject.toString(),"parse error: subscription videoList is empty")
        }
        val result = JsonObject()
        val videoData = ObserverList()
        // Only the videos are returned; collected channel entries are not exposed here
        videoData.channelList = emptyList()
        videoData.videoList = videoList
        result.add("content", videoData.convertToJson())
        val params = JsonObject()
        val nextPage = JsonUtils.nextPage(moreParams)
        params.addProperty("nextPage", nextPage)
        result.add("params", params)
        return AnalyseHelper.parseSuccess(result)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        val contentArray = JsonPathUtils.getArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        return parseContent(response, contentArray, requestParam,SUBSCRIPTION_LIST_PARSE_MORE)
    }
}
