/*
 * Turns a trending browse response into a Data object holding a tab list and an item list. The
 * result is either a success wrapping that object or an error coded TRENDING. parse first collects
 * tabs through parseTab, then section contents through parseList, which hands every candidate
 * entry to parseItem. parseItem sends video renderers to the shared BaseAnalyser helpers and grid
 * video renderers to parseGridVideoRenderer. Each path lookup has a second path that is tried when
 * the first one finds nothing. Any exception thrown along the way ends in a failure result, and
 * parseMore always fails because no continuation is read.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.trending.Data
import com.lanreza.vidmate.dex.ut.analyse.data.trending.DataTab
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.TRENDING
import com.lanreza.vidmate.dex.ut.result.TRENDING_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject

class InclineAnalyser : AbsAnalyser() {

    /**
     * Errors are built without an extra payload, unlike InclineLabelAnalyser, which passes an
     * empty array.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val trending = Data()
        try {
            var tabArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.subMenu.channelListSubMenuRenderer.contents", response)
            // Without a sub menu the top level tabs are used
            if (JsonUtils.isNullOrEmpty(tabArray)) {
                tabArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
            }
            // Tabs are optional: when neither path finds any, tabList is never assigned and
            // parsing goes on to the contents.
            if (JsonUtils.isNotEmpty(tabArray)) {
                parseTab(trending, tabArray!!)
            }
            var contentArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
            if (JsonUtils.isNullOrEmpty(contentArray)) {
                contentArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.richGridRenderer.contents", response)
            }
            // Only a missing array fails here. An empty one goes on to parseList, which returns
            // early, so the result is a success with itemList never assigned.
            if (null == contentArray) {
                return failed(TRENDING, "contents is empty", response)
            }
            parseList(trending, contentArray)
        } catch (e: Exception) {
            return failed(TRENDING, e.localizedMessage ?: e.javaClass.simpleName, response)
        }
        return AnalyseHelper.parseSuccess(trending.convertToJson())
    }

    /**
     * No continuation page is parsed, so every request for more fails with TRENDING_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(TRENDING_MORE, "no more", response)
    }

    /**
     * Builds one DataTab for each tab whose selected flag does not parse as true, with false given
     * to BoolParser as the fallback. For example, with three tabs where only the second is
     * selected, tabList gets the first and third.
     */
    private fun parseTab(trending: Data, tabArray: JSONArray) {
        if (JsonUtils.isNullOrEmpty(tabArray)) {
            return
        }
        val dataTabList = arrayListOf<DataTab>()
        for (i in 0 until tabArray.length()) {
            val tab = tabArray.get(i)
            val selected = JsonPathUtils.getString("tabRenderer.selected", tab)
            if (BoolParser.parse(selected, false)) {
                continue
            }
            val title = JsonPathUtils.getString("tabRenderer.title", tab)
            val endPoint = JsonPathUtils.getString("tabRenderer.endpoint.browseEndpoint", tab)
            val url = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tab)
            val tabClickTrackingParams = JsonPathUtils.getString("tabRenderer.endpoint.clickTrackingParams", tab)
            // A tab whose endpoint has no browseId is logged together with the whole tab array,
            // but it is still added to the list below.
            if (endPoint.isEmpty() || !endPoint.contains("browseId")) {
                Logger.forTag("PTrendingParser").d("no browserId")
                ResponseLogger().logResponse("explore.trending", tabArray.toString(), "parse error: no browserId")
            }
            val dataTab = DataTab()
            dataTab.title = title
            dataTab.endPoint = endPoint
            dataTab.clickTrackingParams = tabClickTrackingParams
            dataTab.url = url
            dataTabList.add(dataTab)
        }

        // Replaces tabList even when every tab was skipped, leaving it empty.
        trending.tabList = dataTabList
    }

    /**
     * Each section is tried first as a shelf, using the expanded list and then the horizontal
     * list. Only when both are empty is it tried as a single rich grid item, so a section matching
     * none of these adds nothing.
     */
    private fun parseList(trending: Data, contentArray: JSONArray) {
        if (JsonUtils.isEmpty(contentArray)) {
            return
        }
        val itemList = arrayListOf<Base>()
        val size = contentArray.length()
        for (i in 0 until size) {
            val section = contentArray.get(i)
            // This local shadows the contentArray parameter for the rest of the loop body.
            var contentArray =
                JsonPathUtils.getArray("itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items",
                    section)
            if (JsonUtils.isNullOrEmpty(contentArray)) {
                contentArray =
                    JsonPathUtils.getArray("itemSectionRenderer.contents.shelfRenderer.content.horizontalListRenderer.items",
                        section)
            }
            if (JsonUtils.isNullOrEmpty(contentArray)) {
                val sectionObj =
                    JsonPathUtils.getObject("richItemRenderer.content", section)
                if (!JsonUtils.isEmpty(sectionObj)) {
                    parseItem(sectionObj, itemList)
                }
                continue
            }
            if (JsonUtils.isNullOrEmpty(contentArray)) {
                continue
            }
            val len = contentArray.length()
            for (j in 0 until len) {
                // getJSONObject throws when an entry is not an object, which aborts the whole
                // parse into a failure instead of skipping that entry.
                val jsonObject: JSONObject = contentArray.getJSONObject(j)
                parseItem(jsonObject, itemList)
            }
        }
        // Assigned even when no entry produced an item, giving an empty list.
        trending.itemList = itemList
    }

    /**
     * Entries with videoRenderer go through the shared parser and get their menu actions attached,
     * while gridVideoRenderer entries use the local parser. Any other renderer is dropped, as is
     * any entry for which either parser returns null.
     */
    private fun parseItem(itemObj: JSONObject, itemList: ArrayList<Base>) {
        val isNotGridReel = itemObj.has("videoRenderer")
        if (isNotGridReel) {
            val item = BaseAnalyser.parseVideoItem(itemObj)
            if (item != null) {
                val menuItemArray = JsonPathUtils.getArray("videoRenderer.menu.menuRenderer.items", itemObj)
                BaseAnalyser.parseMenu(item, menuItemArray)
                itemList.add(item)
            }
        } else {
            val isGridReel = itemObj.has("gridVideoRenderer")
            if (isGridReel) {
                val item = parseGridVideoRenderer(itemObj)
                if (item != null) {
                    itemList.add(item)
                }
            }
        }
    }

    /**
     * An entry needs both a videoId and a duration overlay text; otherwise null is returned and
     * parseItem skips it.
     */
    private fun parseGridVideoRenderer(videoObject: JSONObject): Item? {
        val videoId = JsonPathUtils.getString("gridVideoRenderer.videoId", videoObject)
        val durationText = JsonPathUtils.getString(
            "gridVideoRenderer.thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text.simpleText",
            videoObject)
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(durationText)) {
            return null
        }
        val title = JsonPathUtils.getString("gridVideoRenderer.title.runs.text", videoObject)
        val describe =
            JsonPathUtils.getString("gridVideoRenderer.title.accessibility.accessibilityData.label",
                videoObject)
        val publishTime =
            JsonPathUtils.getString("gridVideoRenderer.publishedTimeText.simpleText", videoObject)
        val viewCount =
            JsonPathUtils.getString("gridVideoRenderer.shortViewCountText.simpleText", videoObject)
        val thumbnailArray =
            JsonPathUtils.getArray("gridVideoRenderer.thumbnail.thumbnails", videoObject)
        val image: String = BaseAnalyser.parseBiggerThumbnail(thumbnailArray)
        val channelImage =
            JsonPathUtils.getString("gridVideoRenderer.channelThumbnail.thumbnails.url", videoObject)
        val channelName = JsonPathUtils.getString("gridVideoRenderer.shortBylineText.runs.text", videoObject)
        val channelId =
            JsonPathUtils.getString("gridVideoRenderer.shortBylineText.runs.navigationEndpoint.browseEndpoint.browseId", videoObject)
        var channelUrl =
            JsonPathUtils.getString("gridVideoRenderer.shortBylineText.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", videoObject)
        val item = Item()
        item.id = videoId
        item.image = image
        // The watch link is built from the videoId alone.
        item.url = "https://www.youtube.com/watch?v=" + videoId
        item.desc = describe
        item.title = title
        item.publishedAt = publishTime
        item.duration = durationText
        item.viewCount = viewCount
        item.channelId = channelId
        item.channelName = channelName
        // A channel path that does not start with http gets the site origin prepended. For
        // example, "/channel/abc" becomes the origin followed by "/channel/abc", while an empty
        // path yields the bare origin.
        channelUrl = if (channelUrl.startsWith("http")) {
            channelUrl
        } else {
            "https://www.youtube.com" + channelUrl
        }
        item.channelUrl = channelUrl
        item.channelImage = channelImage
        val watchLater = JsonPathUtils.getObject("gridVideoRenderer.thumbnailOverlays.thumbnailOverlayToggleButtonRenderer", videoObject)
        // Watch-later fields are set only when the toggle overlay's untoggled icon is WATCH_LATER
        // or DELETE, compared ignoring case; otherwise the Item keeps its own values for them.
        if (!JsonUtils.isEmpty(watchLater)) {
            val untoggledIcon = JsonPathUtils.getString("untoggledIcon.iconType", watchLater)
            if ("WATCH_LATER".equals(untoggledIcon, true) ||
                "DELETE".equals(untoggledIcon, true)) {
                // True only for DELETE: for example, "delete" gives true and "WATCH_LATER" gives
                // false.
                val targetWatchLater = "DELETE".equals(untoggledIcon, true)
                val watchLaterUrl = JsonPathUtils.getString("untoggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", watchLater)
                val watchLaterParams = JsonPathUtils.getString("untoggledServiceEndpoint.clickTrackingParams", watchLater)
                val watchLaterEndPoint = JsonPathUtils.getString("untoggledServiceEndpoint.playlistEditEndpoint", watchLater)
                item.isWatchLater = targetWatchLater
                item.watchLaterUrl = watchLaterUrl
                item.watchLaterTrackingParams = watchLaterParams
                item.watchLaterEndPoint = watchLaterEndPoint
            }
        }
        return item
    }
}
