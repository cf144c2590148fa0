/*
 * Parses the subscribed-channels feed into a JSON array of channel entries plus a next-page token.
 * For the first page, parse checks the tab for a sectionListRenderer, reads an older-style
 * continuation from it and hands the section contents to parseContent. parseMore hands over the
 * appended continuation items together with a fresh parameter object. parseContent collects
 * channels from expanded shelf items and also reads newer-style continuation endpoints, so both
 * shapes write the same continuation and clickTrackingParams keys into one moreParam object.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SUBSCRIPTION_CHANNEL_LIST_PARSE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

class ObserveChannelAnalyser : AbsAnalyser() {

    /**
     * Older shape: continuation data sits under continuations.nextContinuationData, and both
     * fields must be non-empty before either is written.
     */
    private fun parseContinuationParam(contentObject: JSONObject?, moreParam: JsonObject) {
        val nextPage = JsonPathUtils.getString("continuations.nextContinuationData.continuation", contentObject)
        val trackingParams = JsonPathUtils.getString("continuations.nextContinuationData.clickTrackingParams", contentObject)
        if (nextPage.isNotEmpty() && trackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", nextPage)
            moreParam.addProperty("clickTrackingParams", trackingParams)
        }
    }

    /**
     * Newer shape: contentObject is already the continuationEndpoint, so the token and tracking
     * params are read relative to it.
     */
    private fun parseContinuationParamNew(contentObject: JSONObject, moreParam: JsonObject) {
        val nextPage = JsonPathUtils.getString("continuationCommand.token", contentObject)
        val trackingParams = JsonPathUtils.getString("clickTrackingParams", contentObject)
        if (nextPage.isNotEmpty() && trackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", nextPage)
            moreParam.addProperty("clickTrackingParams", trackingParams)
        }
    }

    /**
     * Passes an empty JsonArray, which has the same shape as the channel array returned on
     * success.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val notEmpty = JsonObject()
        val hasSelected = JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.selected", response)
        val normal = JsonPathUtils.getObject("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer", response)
        // There are three cases. No section list and no selected flag fails. No section list but a
        // selected flag gives an empty success page. Otherwise the section list is parsed.
        if (normal == null && hasSelected.isEmpty()) {
            return failed(SUBSCRIPTION_CHANNEL_LIST_PARSE, "sectionListRenderer is empty", response)
        }
        // Running parseContent on an empty array still returns success, with empty content and an
        // empty moreParam.
        if (normal == null && hasSelected.isNotEmpty()) {
            return parseContent(JSONArray(), requestParam, notEmpty, response, loggedIn)
        }
        // Runs before the contents are read, so an older-style token on the section list is kept
        // unless a newer-style entry in the contents overwrites the same keys.
        parseContinuationParam(normal, notEmpty)
        val contentArray = JsonPathUtils.getArray("contents", normal)
        if (contentArray == null) {
            return failed(SUBSCRIPTION_CHANNEL_LIST_PARSE, "contents is empty", response)
        }
        return parseContent(contentArray, requestParam, notEmpty, response, loggedIn)
    }

    /**
     * loggedIn comes in as a parameter instead of being read here; both callers pass the inherited
     * loggedIn value.
     */
    suspend fun parseContent(contentArray: JSONArray, requestParam: JsonObject,
                             moreParam: JsonObject, response: JSONObject, loggedIn: String): JsonObject {
        val itemDataList = mutableListOf<ItemData>()
        for (i in 0 until contentArray.length()) {
            val item = contentArray.getJSONObject(i)
            if (item.has("itemSectionRenderer")) {
                val itemArray = JsonPathUtils.getArray("itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items", item)
                // Sections with no expanded shelf items are skipped.
                if (JsonUtils.isEmpty(itemArray)) continue
                for (i in 0 until JsonUtils.length(itemArray)) {
                    val video = itemArray!!.getJSONObject(i)
                    val channelItem = BaseAnalyser.parseChannelItem(video,serviceName)
                    if (channelItem != null) {
                        itemDataList.add(channelItem)
                    }
                }
            } else if (item.has("continuationItemRenderer")) {
                // Continuation entries can sit among the sections; when the endpoint object is
                // present it goes to parseContinuationParamNew.
                val token = JsonPathUtils.getObject("continuationItemRenderer.continuationEndpoint", item)
                if (!JsonUtils.isNull(token)) {
                    parseContinuationParamNew(token, moreParam)
                }
            }
        }
        // An empty channel list is still returned as success, and it is only logged when the
        // request is a logged-in one.
        if (itemDataList.isEmpty() && loggedIn == "1"
                && RequestParamHelper.isLoggedRequest(requestParam)) {
            Logger.getLogger(serviceName).error("parse error: subscription channelList is empty")
            ResponseLogger().logResponse(serviceName, response.toString(), "parse error: subscription channelList is empty")
        }
        // Each ItemData is converted in order, so the result array keeps the channel order of the
        // response.
        val channels = JsonArray()
        for (channel in itemDataList) {
            val element = channel.convertToJson()
            channels.add(element)
        }
        val result = JsonObject()
        result.add("content", channels)
        val params = JsonObject()
        val nextPage = JsonUtils.nextPage(moreParam)
        params.addProperty("nextPage", nextPage)
        result.add("params", params)
        return AnalyseHelper.parseSuccess(result)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        val contentArray = JsonPathUtils.getArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        if (contentArray == null) {
            return failed(SUBSCRIPTION_CHANNEL_LIST_PARSE, "contents is empty", response)
        }
        // Starts from an empty moreParam, so only continuation entries inside these items can
        // produce the next page.
        return parseContent(contentArray, requestParam, JsonObject(), response, loggedIn)
    }
}
