/*
 * Turns a first-page browse reply, or a continuation reply, into a JSON result with a "content"
 * array of video items and a "params.nextPage" token. Both paths walk an item array.
 * richItemRenderer entries go through parseFromRichItemRenderer, and continuationItemRenderer
 * entries fill a continuation object that yields nextPage. The first-page path also writes values
 * from the reply into the shared UtParMap singleton and into the common request header, which is
 * state that other requests can read.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.FEATURED
import com.lanreza.vidmate.dex.ut.result.FEATURED_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class PCharacterListAnalyser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // These top-bar values are cached before the content check, so they are stored even when
        // the page then fails as empty.
        val endPoint = JsonPathUtils.getString("topbar.desktopTopbarRenderer.logo.topbarLogoRenderer.endpoint", response)
        val trackingParams = JsonPathUtils.getString("topbar.desktopTopbarRenderer.logo.topbarLogoRenderer.trackingParams", response)
        UtParMap.getInstance().put(UtParMap.YTB_COOKIE_ENDPOINT, endPoint)
        UtParMap.getInstance().put(UtParMap.YTB_COOKIE_TRACKING_PARAMS, trackingParams)

        val tabList = JsonPathUtils.getJsonArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.richGridRenderer.contents", response)
        // An empty grid fails with code FEATURED before any item is read.
        if (JsonUtils.isEmpty(tabList)) {
            return failed(FEATURED, "contents is empty", response)
        }

        val responseContext = JsonPathUtils.getJsonObject("responseContext.webResponseContextExtensionData", response)
        responseContext?.also {
            val csn = JsonPathUtils.getString("ytConfigData.csn", responseContext)
            // csn is only stored when present, so an earlier value in UtParMap survives a reply
            // without one.
            if (!TextUtils.isEmpty(csn)) {
                UtParMap.getInstance().put(UtParMap.YTB_CSN, csn)
            }
            val visitorData = JsonPathUtils.getString("ytConfigData.visitorData", responseContext)
            if (!TextUtils.isEmpty(visitorData)) {
                // If getHeader() has no "common" object, the visitor id is silently not set.
                val header = JsonUtils.getJsonObject(HomePageHelper.getHeader(), "common")
                header?.addProperty("x-goog-visitor-id", visitorData)
            }
        }

        val itemInfoList = mutableListOf<Base>()
        val continuationParam = JsonObject()
        // Entries of other types are skipped, and several continuation entries are all passed the
        // same continuationParam.
        for (i in 0 until tabList!!.length()) {
            val item = tabList.getJSONObject(i)
            if (item.has("richItemRenderer")) {
                parseFromRichItemRenderer(item, itemInfoList)
            } else if (item.has("continuationItemRenderer")) {
                BaseAnalyser.parseContinuationParam(item, serviceName, continuationParam)
            }
        }

        val data = JsonArray()
        for (itemInfo in itemInfoList) {
            // Every parsed entry is cast to Item, so parseVideoItem must return Item instances
            // here.
            data.add((itemInfo as Item).convertToJson())
        }
        val result = JsonObject()
        result.add("content", data)
        val param = JsonObject()
        // If no continuation entry was seen, continuationParam is still empty when its token is
        // read.
        param.addProperty("nextPage", JsonUtils.getContinuationToken(continuationParam))
        result.add("params", param)

        return AnalyseHelper.parseSuccess(result)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return try {
            val trackParams = JsonPathUtils.getString("trackingParams", response)
            val itemList = JsonPathUtils.getJsonArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)

            // Only a reply lacking both the item list and top-level trackingParams is treated as
            // empty. Otherwise parsing goes on even with a null list, relying on the catch below
            // for any exception.
            if (itemList == null && trackParams.isEmpty()) {
                return failed(FEATURED_MORE, "contents is empty", response)
            }

            val continuationParam = JsonObject()
            val itemInfoList = mutableListOf<Base>()
            for (i in 0 until JsonUtils.lengthOf(itemList)) {
                val item = itemList!!.getJSONObject(i)
                if (item.has("richItemRenderer")) {
                    parseFromRichItemRenderer(item, itemInfoList)
                } else if (item.has("continuationItemRenderer")) {
                    BaseAnalyser.parseContinuationParam(item, serviceName, continuationParam)
                }
            }
            val data = JsonArray()
            for (itemInfo in itemInfoList) {
                data.add((itemInfo as Item).convertToJson())
            }
            val result = JsonObject()
            result.add("content", data)
            val param = JsonObject()
            param.addProperty("nextPage", JsonUtils.getContinuationToken(continuationParam))
            result.add("params", param)

            AnalyseHelper.parseSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            failed(FEATURED_MORE, e::class.java.simpleName, response)
        }
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Errors carry the response and an empty JsonArray as their payload.
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    /**
     * Parses one richItemRenderer entry, attaches the menu items found under videoRenderer, and
     * appends the result. Entries with no content, or that parseVideoItem returns null for, are
     * dropped.
     */
    private fun parseFromRichItemRenderer(item: JSONObject, itemInfoList: MutableList<Base>) {
        JsonPathUtils.getJsonObject("richItemRenderer.content", item)?.also {
            BaseAnalyser.parseVideoItem(it)?.also {
                val menuList = JsonPathUtils.getJsonArray("richItemRenderer.content.videoRenderer.menu.menuRenderer.items", item)
                BaseAnalyser.parseMenu(it, menuList)
                itemInfoList.add(it)
            }
        }
    }
}
