/*
 * Turns a browse response into a channel list page. parse picks the tab whose URL ends in
 * "/channels", reads its filter and sort submenus, and collects channel items from a grid, or from
 * shelves when the grid gives none. parseItemList is shared by parse and parseMore. It fills a
 * moreParam object owned by the caller with the continuation token and tracking params, and that
 * object is serialized into params.nextPage so a later request can fetch the next page through
 * parseMore. Success wraps a ChannelChannel JSON through AnalyseHelper.parseSuccess, and every
 * failure goes through failed with a code.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ChannelChannel
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ShelfData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.SortData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_CHANNEL_LIST
import com.lanreza.vidmate.dex.ut.result.CHANNEL_CHANNEL_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class PMediumMediumAnalyser : AbsAnalyser() {
    /**
     * Walks the array once and skips entries that are not objects. Each ordinary entry goes
     * through BaseAnalyser.parseChannelItem, and null results are dropped. A continuation entry is
     * never added as an item; it only writes into moreParam, so the output is both the returned
     * list and that side effect. If several complete continuation entries appear, addProperty
     * overwrites, so the last one wins.
     */
    private fun parseItemList(contentArray: JSONArray, moreParam: JsonObject): List<ItemData> {
        val itemList: MutableList<ItemData> = ArrayList()
        val count = contentArray.length()
        for (i in 0 until count) {
            val itemObject = contentArray.optJSONObject(i)
            if (itemObject != null) {
                if (itemObject.has("continuationItemRenderer")) {
                    // continuation token for the next page
                    val continuation = JsonPathUtils.getString(
                        "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
                        itemObject
                    )
                    val trackingParams =
                        JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", itemObject)
                    // Both the token and the tracking params are needed. If either is missing,
                    // moreParam stays empty and the caller's nextPage is "{}".
                    if (continuation.isNotEmpty() && trackingParams.isNotEmpty()) {
                        moreParam.addProperty("continuation", continuation)
                        moreParam.addProperty("clickTrackingParams", trackingParams)
                    }
                } else {
                    val item = BaseAnalyser.parseChannelItem(itemObject, serviceName)
                    item?.let {
                        itemList.add(item)
                    }
                }
            }
        }
        return itemList
    }

    /**
     * Reads itemSectionRenderer.contents.shelfRenderer from each section, skips sections without
     * one, and drops shelves that parseShelfRenderer rejects. getJSONObject(i) throws if a section
     * entry is not an object, unlike the optJSONObject used in parseItemList.
     */
    private fun parseShelfList(tabObject: JSONObject): List<ShelfData> {
        val shelfList: MutableList<ShelfData> = ArrayList()
        val contentArray = JsonPathUtils.getArray("tabRenderer.content.sectionListRenderer.contents", tabObject)
        if (contentArray != null) {
            val count = contentArray.length()
            for (i in 0 until count) {
                val shelfRenderer = JsonPathUtils.getObject(
                    "itemSectionRenderer.contents.shelfRenderer",
                    contentArray.getJSONObject(i)
                )
                shelfRenderer?.let {
                    val shelfData = parseShelfRenderer(it, serviceName)
                    shelfData?.let {
                        shelfList.add(shelfData)
                    }
                }
            }
        }
        return shelfList
    }

    /**
     * Returns null unless at least one horizontal item holds a gridChannelRenderer that
     * parseChannelItem accepts; items of other kinds are ignored. infoType becomes "channel" as
     * soon as such a renderer is seen, even if parsing that item then returns null. actionType is
     * always "playlist".
     */
    private fun parseShelfRenderer(rendererObject: JSONObject, serviceName: String): ShelfData? {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", rendererObject))
        val subTitle = JsonPathUtils.getString("subtitle.simpleText", rendererObject)
        val trackingParams = JsonPathUtils.getString("endpoint.clickTrackingParams", rendererObject)
        val url = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", rendererObject)
        val apiUrl = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", rendererObject)
        val browseId = JsonPathUtils.getString("endpoint.browseEndpoint.browseId", rendererObject)
        val items = JsonPathUtils.getArray("content.horizontalListRenderer.items", rendererObject)
        var infoType = ""
        val itemList: MutableList<ItemData> = ArrayList()
        if (!JsonUtils.isEmpty(items)) {
            // The !! relies on JsonUtils.isEmpty returning false only for a non-null array.
            items!!.let {
                val count = items.length()
                for (i in 0 until count) {
                    val itemObject = items.getJSONObject(i)
                    val channelObject = JsonPathUtils.getObject("gridChannelRenderer", itemObject)
                    if (channelObject != null) {
                        infoType = "channel"
                        val item = BaseAnalyser.parseChannelItem(itemObject, serviceName)
                        item?.let {
                            itemList.add(item)
                        }
                    }
                }
            }
        }
        return if (itemList.isNotEmpty()) {
            val shelfData = ShelfData()
            shelfData.title = title
            shelfData.subTitle = subTitle
            shelfData.infoType = infoType
            shelfData.actionType = "playlist"
            shelfData.clickTrackingParams = trackingParams
            shelfData.url = url
            shelfData.apiUrl = apiUrl
            shelfData.browseId = browseId
            shelfData.itemList = itemList
            shelfData
        } else {
            null
        }
    }

    /**
     * parse and parseMore route every failure through here, so each error result comes from
     * AnalyseHelper.parseError with the given code and message.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Only the first tab whose endpoint URL ends with "/channels" is used, because the method
     * returns from inside the loop and later tabs are never read. A missing or empty tabs array
     * fails early with -580002. Tabs that exist but none of which match fail with
     * CHANNEL_CHANNEL_LIST.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val tabList =
            JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
        if (JsonUtils.isEmpty(tabList)) {
            return failed(-580002, "content is empty!", response)
        }
        // Created once before the loop and handed to parseItemList. It remains an empty object
        // unless the grid ends with a complete continuation entry.
        val moreParam = JsonObject()
        tabList!!.let {
            val count = tabList.length()
            for (i in 0 until count) {
                val tabObject = tabList.getJSONObject(i)
                val url =
                    JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObject)
                if (url.endsWith("/channels")) {
                    val channelChannel = ChannelChannel()
                    // parse filter menu list
                    val filterObject = JsonPathUtils.getArray(
                        "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems",
                        tabObject
                    )
                    val filterMenuList = BaseAnalyser.parseChannelTabMenu(filterObject)

                    // parse sort menu
                    val sortObject = JsonPathUtils.getObject(
                        "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer",
                        tabObject
                    )
                    // The sort stays as a fresh SortData when the sort renderer is absent or its
                    // subMenuItems give no entries. The title is set only together with a
                    // non-empty item list.
                    val sortData = SortData()
                    sortObject?.let {
                        val sortMenuList = BaseAnalyser.parseChannelTabMenu(sortObject.optJSONArray("subMenuItems"))
                        if (sortMenuList.isNotEmpty()) {
                            val title = sortObject.optString("title")
                            sortData.title = title
                            sortData.item = sortMenuList
                        }
                    }

                    // parse channel list, try to find grid list first, then shelf list
                    val itemList: MutableList<ItemData> = ArrayList()
                    val contentArray =
                        JsonPathUtils.getArray(
                            "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.gridRenderer.items",
                            tabObject
                        )
                    if (JsonUtils.isNotEmpty(contentArray)) {
                        val items = parseItemList(contentArray!!, moreParam)
                        itemList.addAll(items)
                    }

                    val shelfList: MutableList<ShelfData> = ArrayList()
                    // For example, a grid with 3 channels gives an itemList of 3 and an empty
                    // shelfList. A tab with no grid, or a grid holding only a continuation entry,
                    // gives no items, so shelves are parsed instead.
                    if (itemList.isEmpty()) {
                        val shelves = parseShelfList(tabObject)
                        shelfList.addAll(shelves)
                    }

                    val content = JsonObject()
                    val params = JsonObject()
                    // nextPage holds the grid's continuation for the load-more request, "{}" when
                    // there is none; the shelf layout never sets it.
                    params.addProperty("nextPage", JsonUtils.toJsonString(moreParam))
                    content.add("params", params)

                    channelChannel.filter = filterMenuList
                    channelChannel.sort = sortData
                    channelChannel.itemList = itemList
                    channelChannel.shelfList = shelfList
                    // The result shape is {"params":{"nextPage":"..."},"content":{...}}, and
                    // parseMore builds the same shape.
                    content.add("content", channelChannel.convertToJson())
                    return AnalyseHelper.parseSuccess(content)
                }
            }
        }
        return failed(CHANNEL_CHANNEL_LIST, "content is empty", response)
    }

    /**
     * parseLoggedIn runs on the whole response before anything else. Items and the next
     * continuation come from continuationItems through the same parseItemList. A page that again
     * ends with a continuation entry keeps nextPage filled, and the last page gives "{}". Only
     * itemList is set on the ChannelChannel here; filter, sort and shelves are not.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        parseLoggedIn(response)

        val actionsArray =
            JsonPathUtils.getArray(
                "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
                response
            )
        // An empty but present array still succeeds with an empty list. A missing array, or a null
        // from parseSuccess, falls through to the CHANNEL_CHANNEL_LIST_MORE failure.
        actionsArray?.let {
            val moreParam = JsonObject()
            val itemList = parseItemList(actionsArray, moreParam)

            val content = JsonObject()
            val params = JsonObject()
            params.addProperty("nextPage", JsonUtils.toJsonString(moreParam))
            content.add("params", params)

            val channelChannel = ChannelChannel()
            channelChannel.itemList = itemList
            content.add("content", channelChannel.convertToJson())
            val result = AnalyseHelper.parseSuccess(content)
            result?.let {
                return result
            }
        }
        return failed(CHANNEL_CHANNEL_LIST_MORE, "continuationItems is empty", response)
    }
}
