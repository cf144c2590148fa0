/*
 * Turns the library page response into one LibRoom result holding four lists: watch history, watch
 * later, playlists and liked videos. parse walks the sections under the tab's section list, reads
 * each shelf's icon type and hands that shelf's grid items to the matching helper.
 * parseHistoryList, parsePlaylistList and parseVideoList each drop entries that the BaseAnalyser
 * item parsers reject. Items from every matching section are appended, then copied into LibRoom
 * and converted to JSON. Paging is not supported, so parseMore always reports a failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.room

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.LibRoom
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsVideoItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.LIBRARY_PARSE
import com.lanreza.vidmate.dex.ut.result.LIBRARY_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every failure path in this class goes through failed, so the error shape comes from
 * AnalyseHelper.parseError.
 */
internal class RoomAnalyser : AbsAnalyser() {
    /**
     * A null or empty array gives an empty list. Otherwise entries keep their input order, and
     * each accepted video is wrapped as a PastRecordsVideoItem.
     */
    private fun parseHistoryList(itemArray: JSONArray?): List<PastRecordsVideoItem> {
        return if (JsonUtils.isEmpty(itemArray)) {
            emptyList()
        } else {
            val result = mutableListOf<PastRecordsVideoItem>()
            val length = itemArray!!.length()
            for (i in 0 until length) {
                val item = itemArray.getJSONObject(i)
                val parseVideoItem = BaseAnalyser.parseVideoItem(item)
                if (parseVideoItem != null) {
                    // A non-positive watched percentage is raised to 10, so an entry of 0 or -1
                    // comes out as 10, while 45 stays 45.
                    if (parseVideoItem.percentWatched <= 0) {
                        parseVideoItem.percentWatched = 10
                    }
                    //解析解析显示菜单
                    val menuArray = JsonPathUtils.getJSONArray("gridVideoRenderer.menu.menuRenderer.items", item)
                    // The menu items are read from the raw entry and attached to the parsed item
                    // before it is wrapped.
                    BaseAnalyser.parseMenu(parseVideoItem, menuArray)
                    val pastRecordsVideoItem = PastRecordsVideoItem(parseVideoItem)
                    result.add(pastRecordsVideoItem)
                }
            }
            result
        }
    }

    /**
     * Delegates to BaseAnalyser. It may return null, and the caller drops that entry.
     */
    private fun parseGridPlaylistRenderer(playlistObject: JSONObject): PsetItem? {
        return BaseAnalyser.parsePlaylistItem(playlistObject)
    }

    /**
     * Each grid entry is checked first for a gridPlaylistRenderer key and then for
     * gridRadioRenderer. An entry with neither is dropped, and both kinds end up in the same
     * PsetItem list.
     */
    private fun parsePlaylistList(itemArray: JSONArray?): List<PsetItem> {
        return if (JsonUtils.isEmpty(itemArray)) {
            emptyList()
        } else {
            val result = mutableListOf<PsetItem>()
            val length = itemArray!!.length()
            for (i in 0 until length) {
                val item = itemArray.optJSONObject(i)
                // The presence of the key alone chooses the parser, and the whole entry object,
                // not the inner renderer, is passed on.
                val hasGridPlaylistRenderer = item.has("gridPlaylistRenderer")
                if (hasGridPlaylistRenderer) {
                    //播放列表本身
                    val parseGridPlaylistRenderer = parseGridPlaylistRenderer(item)

                    if (parseGridPlaylistRenderer != null) {
                        result.add(parseGridPlaylistRenderer)
                    }
                } else {
                    val hasGridRadioRenderer = item.has("gridRadioRenderer")
                    if (hasGridRadioRenderer) {
                        val parseGridRadioRenderer = BaseAnalyser.parseMixItem(item)
                        parseGridRadioRenderer?.let { result.add(it) }
                    }
                }
            }
            result
        }
    }

    /**
     * Shared by the liked and watch-later shelves. It works like parseHistoryList but has no
     * percentage default and no wrapping, so items are returned as parsed.
     */
    private fun parseVideoList(itemArray: JSONArray?): List<Item> {
        return if (JsonUtils.isEmpty(itemArray)) {
            emptyList()
        } else {
            val result = mutableListOf<Item>()
            val length = itemArray!!.length()
            for (i in 0 until length) {
                val item = itemArray.getJSONObject(i)
                val parseVideoItem = BaseAnalyser.parseVideoItem(item)
                if (parseVideoItem != null) {
                    //解析解析显示菜单
                    val menuArray = JsonPathUtils.getJSONArray("gridVideoRenderer.menu.menuRenderer.items", item)
                    BaseAnalyser.parseMenu(parseVideoItem, menuArray);
                    result.add(parseVideoItem)
                }
            }
            result
        }
    }

    /**
     * A missing section array and an empty one both fail under LIBRARY_PARSE, but with different
     * messages.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val contents = JsonPathUtils.getJSONArray(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
            response
        )
        return if (contents != null) {
            val length = contents.length()
            if (length <= 0) {
                failed(LIBRARY_PARSE, "contentArray is empty", response)
            } else {
                val historyList = mutableListOf<PastRecordsVideoItem>()
                val watchLaterList = mutableListOf<Item>()
                val playlistList = mutableListOf<PsetItem>()
                val likeList = mutableListOf<Item>()
                // The counts start empty and are set only by a LIKE or WATCH_LATER shelf. If
                // several such shelves occur, their lists accumulate but the last shelf's count
                // wins.
                var watchLaterTotalCount = ""
                var likeTotalCount = ""
                for (i in 0 until length) {
                    val currentItem = contents.getJSONObject(i)
                    val iconType =
                        JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer.icon.iconType", currentItem)
                    val contentArray =
                        JsonPathUtils.getJSONArray(
                            "itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items",
                            currentItem
                        )
                    // Read for every section but used only by the LIKE and WATCH_LATER branches.
                    val totalCountStr =
                        JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer.titleAnnotation.simpleText", currentItem)
                    // Sections whose icon type is missing, or is not one of these four, are
                    // ignored.
                    when (iconType) {
                        "WATCH_HISTORY" -> {
                            //历史记录
                            historyList.addAll(parseHistoryList(contentArray))
                        }
                        "PLAYLISTS" -> {
                            //播放列表
                            playlistList.addAll(parsePlaylistList(contentArray))
                        }
                        "LIKE" -> {
                            //喜欢
                            likeList.addAll(parseVideoList(contentArray))
                            likeTotalCount = totalCountStr
                        }
                        "WATCH_LATER" -> {
                            //稍候查看
                            watchLaterList.addAll(parseVideoList(contentArray))
                            watchLaterTotalCount = totalCountStr
                        }
                    }
                }
                // For a logged-in user, an empty history list or an empty playlist list is logged
                // together with the full response when reporting is enabled for this request.
                // Parsing still continues and succeeds.
                if ((historyList.isEmpty() || playlistList.isEmpty()) && "1" == loggedIn) {
                    if (RequestParamHelper.isReportEnabled(requestParam)) {
                        Logger.tag(serviceName).log("parse error: library is empty")
                        ResponseLogger().logResponse(
                            serviceName,
                            response.toString(),
                            "parse error: library is empty"
                        )
                    }
                }
                // The lists are assigned even when empty, so the result always carries all four
                // lists and both counts.
                val libRoom = LibRoom()
                libRoom.watchLaterTotalCount = watchLaterTotalCount
                libRoom.likeTotalCount = likeTotalCount
                libRoom.historyList = historyList
                libRoom.watchLaterList = watchLaterList
                libRoom.playlistList = playlistList
                libRoom.likeList = likeList
                AnalyseHelper.parseSuccess(libRoom.convertToJson())
            }
        } else {
            failed(LIBRARY_PARSE, "contents is empty", response)
        }
    }

    /**
     * The library has no further pages here, so every call fails with LIBRARY_PARSE_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(LIBRARY_PARSE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
