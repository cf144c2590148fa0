/*
 * Turns a playlist-style browse response into an ItemListPage wrapped as a success result. parse
 * takes the header title, then inspects only the first section of the section list and ignores any
 * later ones. A playlist shelf yields list items plus a continuation token; a grid yields two-row
 * items, kept only when they are PsetItem, with the grid header as subtitle. A missing header or
 * section list produces a MUSIC_CHANNEL_DETAIL failure, and parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mc.ItemListPage
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_CHANNEL_DETAIL
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

/**
 * 用于解析Playlist
 * */
class MusicPlaylistParser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * The header is checked first, so a response lacking both header and section list reports
     * "header info is empty".
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val headerInfo = JsonPathUtils.getObject("header", response)
        if (null != headerInfo) {
            val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("musicHeaderRenderer.title.runs", headerInfo))
            // subTitle stays "" unless the first section is a grid.
            var subTitle = ""

            val contentArray = JsonPathUtils.getArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
            if (null != contentArray) {
                val itemList = mutableListOf<Base>()
                val firstContent = contentArray.getJSONObject(0)
                var continuation = ""
                var clickTrackingParams = ""

                // A first section with neither renderer key still succeeds, returning the header
                // title with an empty item list and no next page.
                if (firstContent.has("musicPlaylistShelfRenderer")) {
                    val playlistInfo = JsonPathUtils.getArray("musicPlaylistShelfRenderer.contents", firstContent)
                    if (null != playlistInfo) {
                        var tempObj: JSONObject
                        var responsiveListItem: JSONObject
                        var item: Base?
                        for (indexItem in 0 until playlistInfo.length()) {
                            tempObj = playlistInfo.getJSONObject(indexItem)
                            // Entries without musicResponsiveListItemRenderer are skipped via
                            // continue, and null results from parseMusicListItem are dropped, so
                            // itemList can be shorter than the shelf.
                            responsiveListItem = tempObj.optJSONObject("musicResponsiveListItemRenderer") ?: continue
                            item = BaseAnalyser.parseMusicListItem(responsiveListItem)
                            if (null != item) {
                                itemList.add(item)
                            }
                        }
                    }

                    // Continuation data is read only for playlist shelves; grid sections leave
                    // both values "".
                    continuation = JsonPathUtils.getString("musicPlaylistShelfRenderer.continuations.nextContinuationData.continuation", firstContent)
                    clickTrackingParams = JsonPathUtils.getString("musicPlaylistShelfRenderer.continuations.nextContinuationData.clickTrackingParams", firstContent)
                } else if (firstContent.has("gridRenderer")) {
                    val gridInfo = JsonPathUtils.getArray("gridRenderer.items", firstContent)
                    if (null != gridInfo) {
                        var tempObj: JSONObject
                        var item: Base?
                        for (indexItem in 0 until gridInfo.length()) {
                            tempObj = gridInfo.getJSONObject(indexItem)
                            if (tempObj.has("musicTwoRowItemRenderer")) {
                                item = BaseAnalyser.parseMusicRowItem(tempObj.getJSONObject("musicTwoRowItemRenderer"))
                                // Only PsetItem results are kept; any other item type returned by
                                // parseMusicRowItem is discarded.
                                if (item is PsetItem) {
                                    itemList.add(item)
                                }
                            }
                        }
                    }

                    subTitle = BaseAnalyser.parseRuns(JsonPathUtils.getArray("gridRenderer.header.gridHeaderRenderer.title.runs", firstContent))
                }

                val content = JsonObject()
                val pageInfo = ItemListPage()
                pageInfo.title = title
                pageInfo.subTitle = subTitle
                pageInfo.itemList = itemList

                // nextPage is assigned only when a continuation token exists, as a JSON string
                // holding continuation and clickTrackingParams.
                if (!TextUtils.isEmpty(continuation)) {
                    val nextPageInfo = JsonObject()
                    nextPageInfo.addProperty("continuation", continuation)
                    nextPageInfo.addProperty("clickTrackingParams", clickTrackingParams)
                    pageInfo.nextPage = nextPageInfo.toString()
                }

                content.add("content", pageInfo.convertToJson())
                return AnalyseHelper.parseSuccess(content)
            } else {
                //解析失败
                return failed(MUSIC_CHANNEL_DETAIL, "contentArray is empty", response)
            }

        } else {
            //第二层 Header 解析失败
            return failed(MUSIC_CHANNEL_DETAIL, "header info is empty", response)
        }
    }

    /**
     * Continuations recorded in nextPage are not handled by this parser; parseMore always returns
     * a DETAIL_MORE failure.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        //  无更多，直接返回失败
        return failed(DETAIL_MORE, "no more", response)
    }

}
