/*
 * Turns a channel browse response into a list of playlists, and turns each continuation response
 * into the next page of that list. parse walks the tabs and stops at the first playlists tab.
 * There it gathers the filter menu, the sort menu and the grid playlists, and falls back to
 * playlists grouped in shelves when the grid yields none. parseMore reads only the appended
 * continuation items. Both paths pass entries through parseItemList, which fills a shared
 * moreParam object and the hasMorePlaylists flag, and both wrap the result with the nextPage
 * params through AnalyseHelper.parseSuccess.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ChannelPlData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ShelfData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.SortData
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PLAYLIST_LIST
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PLAYLIST_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class PMediumPlAnalyser : AbsAnalyser() {

    /**
     * Returns as soon as a playlists tab is found, so later tabs are never examined. It fails with
     * CHANNEL_PLAYLIST_LIST when the tabs array is missing or empty, or when no tab URL ends in
     * /playlists.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val tabArray = JsonPathUtils.getJSONArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
        if (tabArray == null || tabArray.length() == 0) return failed(CHANNEL_PLAYLIST_LIST, "content is empty!", response)
        for (index in 0 until tabArray.length()) {
            val tabObject = tabArray.getJSONObject(index)
            val tabUrl = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObject)
            // Only the channel's playlists tab is parsed
            if (tabUrl.endsWith("/playlists")) {
                val channelPlData = ChannelPlData()

                val tabMenuArray = JsonPathUtils.getJSONArray("tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems", tabObject)
                val tabMenuList = BaseAnalyser.parseChannelTabMenu(tabMenuArray)

                val sortData = SortData()
                val sortObject = JsonPathUtils.getJSONObject("tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer", tabObject)
                if (!JsonUtils.isEmpty(sortObject)) {
                    val sortMenuList = BaseAnalyser.parseChannelTabMenu(sortObject!!.optJSONArray("subMenuItems"))
                    // The sort title is stored only together with a non-empty item list, so an
                    // empty sort menu leaves SortData at its defaults.
                    if (sortMenuList.isNotEmpty()) {
                        sortData.title = sortObject.optString("title")
                        sortData.item = sortMenuList
                    }
                }

                val itemList = ArrayList<PsetItem>()
                // parseItemList fills this in place; when several complete continuation entries
                // appear, the last one overwrites the earlier ones.
                val moreParamObject = JsonObject()

                val itemArray = JsonPathUtils.getJSONArray("tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.gridRenderer.items", tabObject)
                if (JsonUtils.isNotEmpty(itemArray)) {
                    val parsedItemList = parseItemList(itemArray!!, moreParamObject, channelPlData)
                    itemList.addAll(parsedItemList)
                }

                val shelfList = ArrayList<ShelfData>()
                // Shelves are parsed only when the grid gave no playlists, so the content never
                // carries both a non-empty grid list and a non-empty shelf list.
                if (itemList.isEmpty()) {
                    val parsedShelfList = parseShelfList(tabObject)
                    shelfList.addAll(parsedShelfList)
                }
                // The success body has two keys: params, whose nextPage holds the continuation as
                // a JSON string, and content, which holds the converted ChannelPlData.
                val contentJson = JsonObject()
                val paramsJson = JsonObject()
                // nextPage holds the continuation for the load-more request, "{}" unless an entry
                // supplied both a token and clickTrackingParams.
                paramsJson.addProperty("nextPage", JsonUtils.toJsonString(moreParamObject))
                contentJson.add("params", paramsJson)
                channelPlData.filter = tabMenuList
                channelPlData.sort = sortData
                channelPlData.itemList = itemList
                channelPlData.shelfList = shelfList
                contentJson.add("content", channelPlData.convertToJson())
                return AnalyseHelper.parseSuccess(contentJson)
            }
        }
        // Reached only when no tab URL ends with /playlists.
        return failed(CHANNEL_PLAYLIST_LIST, "content is empty!", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val actionArray = JsonPathUtils.getJSONArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        val moreParam = JsonPathUtils.getString("trackingParams", response)
        // This fails only when both the continuation items and trackingParams are missing. A
        // response with trackingParams alone succeeds with an empty list and nextPage "{}".
        if (actionArray == null && moreParam.isEmpty()) return failed(CHANNEL_PLAYLIST_LIST_MORE, "content is empty!", response)
        val channelPlData = ChannelPlData()
        val moreParamObject = JsonObject()
        // A missing array is replaced by an empty one, so a response with only trackingParams
        // still goes through parseItemList and leaves hasMorePlaylists at its default.
        val itemList = parseItemList((actionArray ?: JSONArray()), moreParamObject, channelPlData)
        val contentJson = JsonObject()
        val paramsJson = JsonObject()
        paramsJson.addProperty("nextPage", JsonUtils.toJsonString(moreParamObject))
        contentJson.add("params", paramsJson)
        // filter, sort and shelfList are not set on this path, so the content carries only the new
        // items and the hasMorePlaylists flag.
        channelPlData.itemList = itemList
        contentJson.add("content", channelPlData.convertToJson())
        return AnalyseHelper.parseSuccess(contentJson)
    }

    /**
     * Both parse paths report failure through here, passing the code, message and raw response to
     * AnalyseHelper.parseError.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Each entry that parsePlaylistItem accepts becomes a PsetItem, kept in array order, and any
     * other entry is checked for continuation data. Example: three playlists followed by one
     * continuation entry that has both a token and clickTrackingParams give a list of three, a
     * moreParam holding both keys, and hasMorePlaylists true.
     */
    private fun parseItemList(jsonArray: JSONArray, moreParam: JsonObject, channelPlData: ChannelPlData): List<PsetItem> {
        val itemList = ArrayList<PsetItem>()
        for (itemIndex in 0 until jsonArray.length()) {
            val itemObject = jsonArray.getJSONObject(itemIndex)
            val pitem = BaseAnalyser.parsePlaylistItem(itemObject)
            if (pitem != null) {
                itemList.add(pitem)
            } else {
                // A non-playlist entry carries the continuation data for the next page
                val moreContinueParam = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", itemObject)
                val moreParamTrack = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", itemObject)
                // Both values must be present before either is stored, so moreParam never holds
                // just one of the two keys.
                if (moreContinueParam.isNotEmpty() && moreParamTrack.isNotEmpty()) {
                    moreParam.addProperty("continuation", moreContinueParam)
                    moreParam.addProperty("clickTrackingParams", moreParamTrack)
                }
                // This looks only at the token. If clickTrackingParams is missing, it can be true
                // while nextPage stays "{}".
                channelPlData.hasMorePlaylists = !TextUtils.isEmpty(moreContinueParam)
            }
        }
        return itemList
    }

    /**
     * Scans each section of the tab for a shelfRenderer and keeps only the shelves that yield at
     * least one playlist. Sections without one are skipped, and a missing contents array gives an
     * empty list.
     */
    private fun parseShelfList(tabObject: JSONObject): List<ShelfData> {
        val shelfList = ArrayList<ShelfData>()
        val itemArray = JsonPathUtils.getJSONArray("tabRenderer.content.sectionListRenderer.contents", tabObject)
        if (itemArray != null) {
            for (itemIndex in 0 until itemArray.length()) {
                val objectJson = itemArray.getJSONObject(itemIndex)
                val shelfRenderer = JsonPathUtils.getJSONObject("itemSectionRenderer.contents.shelfRenderer", objectJson)
                if (!JsonUtils.isEmpty(shelfRenderer)) {
                    val parsedShelf = parseShelfRenderer(shelfRenderer!!)
                    if (parsedShelf != null) shelfList.add(parsedShelf)
                }
            }
        }
        return shelfList
    }

    /**
     * Builds one ShelfData from the shelf's title runs, subtitle, endpoint navigation fields and
     * horizontal item list. Returns null when no horizontal item parses as a playlist.
     */
    private fun parseShelfRenderer(rendererObject: JSONObject): ShelfData? {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("title.runs", rendererObject))
        val subTitle = JsonPathUtils.getString("subtitle.simpleText", rendererObject)
        val clickParam = JsonPathUtils.getString("endpoint.clickTrackingParams", rendererObject)
        val url = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", rendererObject)
        val apiUlr = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", rendererObject)
        val browseId = JsonPathUtils.getString("endpoint.browseEndpoint.browseId", rendererObject)
        val horizontalArray = JsonPathUtils.getJSONArray("content.horizontalListRenderer.items", rendererObject)
        val itemList = ArrayList<PsetItem>()
        var itemType = ""
        if (horizontalArray != null) {
            for (itemIndex in 0 until horizontalArray.length()) {
                val itemObject = horizontalArray.getJSONObject(itemIndex)
                // Only items wrapped in gridPlaylistRenderer are read. itemType becomes playlist
                // as soon as one is seen, even if parsing that item then fails.
                val playlistObject = JsonPathUtils.getJSONObject("gridPlaylistRenderer", itemObject)
                if (playlistObject != null) {
                    itemType = "playlist"
                    val psetItem = BaseAnalyser.parsePlaylistItem(itemObject)
                    if (psetItem != null) itemList.add(psetItem)
                }
            }
        }
        // A shelf with no parsed playlist is dropped, so infoType is playlist in every shelf that
        // is returned.
        return if (itemList.isEmpty()) null else ShelfData().apply {
            this.title = title
            this.subTitle = subTitle
            this.infoType = itemType
            this.actionType = "playlist"
            this.clickTrackingParams = clickParam
            this.url = url
            this.apiUrl = apiUlr
            this.browseId = browseId
            this.itemList = itemList
        }
    }

}
