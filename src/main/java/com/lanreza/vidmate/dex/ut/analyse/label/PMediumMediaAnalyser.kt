/*
 * Turns a channel browse response into a success or error JsonObject holding a channel's video
 * list, its sort and filter menus, and the token for the next page. parse handles a first page: it
 * either finds the tab whose endpoint URL ends in "/videos" and reads its section-list or
 * rich-grid layout, or it falls back to reload actions keyed by slot name. parseMore handles pages
 * appended by a continuation. Every path sends its item array through parseChannelVideoList, which
 * fills a ChannelMedia and writes continuation and clickTrackingParams into a JsonObject that is
 * then stored as the string params.nextPage.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ChannelMedia
import com.lanreza.vidmate.dex.ut.analyse.data.channel.SortData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_VIDEO_LIST
import com.lanreza.vidmate.dex.ut.result.CHANNEL_VIDEO_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class PMediumMediaAnalyser : AbsAnalyser() {

    /**
     * Checks tabs in order and returns the content of the first one whose endpoint URL ends with
     * "/videos"; returns null when the tab array is missing or empty, or when no tab matches.
     */
    private fun findVideoTabContent(response: JSONObject): JSONObject? {
        val tabArray = JsonPathUtils.getJsonArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
        if(tabArray != null && tabArray.length() != 0) {
            for(index in 0 until tabArray.length()) {
                val tabItem = tabArray.getJSONObject(index)
                val commandMetadata = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabItem)
                if(commandMetadata.endsWith("/videos")) {
                    return JsonPathUtils.getJsonObject("tabRenderer.content", tabItem)
                }
            }
        }
        return null
    }

    /**
     * Fills channelVideoInfo in place and also returns it, and adds the continuation fields to
     * moreParam so the caller can serialize them. Each element is read either as a video, trying
     * the richItemRenderer wrapper first and then the bare object, or as a continuation renderer.
     */
    private fun parseChannelVideoList(contentArray: JSONArray, channelVideoInfo: ChannelMedia, moreParam: JsonObject): ChannelMedia {
        val itemList = ArrayList<Item>()
        var hasMoreVideos = false
        for(index in 0 until contentArray.length()) {
            val contentObject = contentArray.getJSONObject(index)
            // Video list
            val videoInfo = parseFromRichItemRenderer(contentObject)
                ?: BaseAnalyser.parseVideoItem(contentObject)
            if(videoInfo != null) {
                itemList.add(videoInfo)
                // Video elements skip the continuation check, so only non-video elements set
                // hasMoreVideos, and the last such element decides it: a token followed by another
                // non-video element without one leaves it false.
                continue
            }
            // Next page
            val toke = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", contentObject)
            val trackingParams = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", contentObject)
            // Both the token and the tracking params must be non-empty before they are stored,
            // while hasMoreVideos below only needs the token.
            if(toke.isNotEmpty() && trackingParams.isNotEmpty()) {
                moreParam.addProperty("continuation", toke)
                moreParam.addProperty("clickTrackingParams", trackingParams)
            }
            hasMoreVideos = !TextUtils.isEmpty(toke)
        }
        channelVideoInfo.hasMoreVideos = hasMoreVideos
        channelVideoInfo.itemList = itemList

        return channelVideoInfo
    }

    /**
     * Unwraps richItemRenderer.content and returns null if either level is absent, so the caller
     * can retry the object as a bare video.
     */
    private fun parseFromRichItemRenderer(contentObject: JSONObject): Item? {
        val richObject = contentObject.optJSONObject("richItemRenderer")
        if(richObject != null) {
            val contentRenderer = richObject.optJSONObject("content")
            if(contentRenderer != null) {
                return BaseAnalyser.parseVideoItem(contentRenderer)
            }
        }
        return null
    }

    /**
     * Tries the videos tab first; if there is none, the response is read as a reload whose actions
     * carry the body and the header.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val videoContent = findVideoTabContent(response)
        return if(videoContent != null) {
            // Tab
            val tabArray = JsonPathUtils.getJsonArray("sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems", videoContent)
            // Filter1
            val tab = BaseAnalyser.parseChannelTabMenu(tabArray)
            // Filter2
            val sortInfo = SortData()
            // An explicit sort menu takes priority; filter chips in the rich-grid header are read
            // only when that menu is absent.
            val sortMenuObject = JsonPathUtils.getJsonObject("sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer", videoContent)
            if(sortMenuObject != null) {
                val sortMenuArray = BaseAnalyser.parseChannelTabMenu(sortMenuObject.optJSONArray("subMenuItems"))
                // The title and items are set only when the menu parses to a non-empty list;
                // otherwise sortInfo keeps its defaults.
                if(sortMenuArray.isNotEmpty()) {
                    sortInfo.title = sortMenuObject.optString("title")
                    sortInfo.item = sortMenuArray
                }
            } else {
                val sortArray = JsonPathUtils.getJsonArray("richGridRenderer.header.feedFilterChipBarRenderer.contents", videoContent)
                if(sortArray != null) {
                    sortInfo.item = BaseAnalyser.parseChannelTabFromFeedFilter(sortArray)
                }
            }
            // ItemList
            val channelInfo = ChannelMedia()
            val nextParams = JsonObject()
            // The section-list layout is tried first and the rich-grid layout is used only when it
            // is absent.
            val videoArray = JsonPathUtils.getJsonArray("sectionListRenderer.contents.itemSectionRenderer.contents", videoContent)
            if(videoArray != null) {
                val gridArray = JsonPathUtils.getJsonArray("gridRenderer.items", videoArray)
                // A messageRenderer with no grid gives a success with an empty item list instead
                // of a failure.
                val errorObject = JsonPathUtils.getJsonObject("messageRenderer", videoArray)
                if(gridArray != null) {
                    parseChannelVideoList(gridArray, channelInfo, nextParams)
                } else if(errorObject != null){
                    channelInfo.itemList = emptyList()
                } else {
                    // This return leaves parse directly and bypasses the success result built
                    // below.
                    return failed(CHANNEL_VIDEO_LIST, "content is empty!", response)
                }
            } else {
                val newArray = JsonPathUtils.getJsonArray("richGridRenderer.contents", videoContent)
                if(newArray != null) {
                    parseChannelVideoList(newArray, channelInfo, nextParams)
                } else {
                    return failed(CHANNEL_VIDEO_LIST, "content is empty!", response)
                }
            }
            val result = JsonObject()
            val channelParams = JsonObject()
            // The next request reads nextPage back; if no continuation was found, nextParams has
            // no properties.
            channelParams.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
            result.add("params", channelParams)
            channelInfo.sort = sortInfo
            channelInfo.filter = tab
            result.add("content", channelInfo.convertToJson())
            AnalyseHelper.parseSuccess(result)

        } else {
            // Actions whose slot is BODY supply the items and actions whose slot is HEADER supply
            // the filter chips; if several BODY actions appear, the last one wins.
            val actionArray = response.optJSONArray("onResponseReceivedActions")
            if(actionArray != null) {
                var videoArray : JSONArray? = null
                val sortinfo = SortData()
                for(index in 0 until actionArray.length()) {
                    // Actions that are not objects, or that have an empty slot or no item array,
                    // are skipped.
                    val actionObject = actionArray.optJSONObject(index) ?: continue
                    val command = JsonPathUtils.getString("reloadContinuationItemsCommand.slot", actionObject)
                        .takeUnless{ it.isEmpty() } ?: continue
                    val items = JsonPathUtils.getJsonArray("reloadContinuationItemsCommand.continuationItems", actionObject) ?: continue
                    when(command) {
                        "RELOAD_CONTINUATION_SLOT_BODY" -> {
                            videoArray = items
                        }
                        "RELOAD_CONTINUATION_SLOT_HEADER" -> {
                            val sortArray = JsonPathUtils.getJsonArray("feedFilterChipBarRenderer.contents", items)
                            if(sortArray != null) {
                                sortinfo.item = BaseAnalyser.parseChannelTabFromFeedFilter(sortArray)
                            }
                        }
                    }
                }
                if(videoArray != null) {
                    val channelInfo = ChannelMedia()
                    val nextParams = JsonObject()
                    parseChannelVideoList(videoArray, channelInfo, nextParams)
                    val result = JsonObject()
                    val channelParams = JsonObject()
                    channelParams.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
                    result.add("params", channelParams)
                    // This path sets the sort only; no filter menu is read from reload actions.
                    channelInfo.sort = sortinfo
                    result.add("content", channelInfo.convertToJson())
                    AnalyseHelper.parseSuccess(result)
                } else {
                    failed(CHANNEL_VIDEO_LIST, "content is empty!", response)
                }
            } else {
                failed(CHANNEL_VIDEO_LIST, "content is empty!", response)
            }
        }
    }

    /**
     * Both a missing and an empty continuation array fail with CHANNEL_VIDEO_LIST_MORE; a
     * successful page carries only items and nextPage, with no sort or filter.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        var videoArray = JsonPathUtils.getJsonArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        return if(videoArray != null) {
            if(JsonUtils.isEmptyArray(videoArray)) {
                failed(CHANNEL_VIDEO_LIST_MORE, "content is empty!", response)
            } else {
                val nextParams = JsonObject()
                val channelInfo = parseChannelVideoList(videoArray, ChannelMedia(), nextParams)
                val result = JsonObject()
                val channelParams = JsonObject()
                channelParams.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
                result.add("params", channelParams)
                result.add("content", channelInfo.convertToJson())
                AnalyseHelper.parseSuccess(result)
            }
        } else {
            failed(CHANNEL_VIDEO_LIST_MORE, "content is empty!", response)
        }
    }

    /**
     * Every error path in this class passes through here to AnalyseHelper.parseError with the raw
     * response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
