/*
 * Parses continuation responses for music browse pages into a PageResult that holds carousel
 * shelves, playlist songs and an optional next-page token. parse and parseMore both delegate to
 * parseContent, so first and later pages are handled the same way. parseContent reads two
 * independent parts of continuationContents. The first is carousel shelves, each built by
 * parseShelfContent, which then calls parseItemList to fill the shelf's items and style. The
 * second is playlist shelf songs with their continuation. Each shelf's more-button params are
 * stored as a JSON string holding the browseId, musicBrowseId and clickTrackingParams keys that
 * MusicBrowseRequester reads.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mp.PageResult
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class ShelfPageAnalyser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Never returns an error: if neither array is present, the result is still a success with
     * empty shelf and item lists and no nextPage.
     */
    private suspend fun parseContent(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val array = JsonPathUtils.getArray("continuationContents.sectionListContinuation.contents", response)
        val shelfs = mutableListOf<MusicShelfInfo>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val itemContentObj = array.optJSONObject(i)
                // Only musicCarouselShelfRenderer sections become shelves; other section kinds are
                // skipped.
                if (itemContentObj.has("musicCarouselShelfRenderer")) {
                    val musicShelfContent = itemContentObj.getJSONObject("musicCarouselShelfRenderer")
                    val shelfInfo = parseShelfContent(musicShelfContent)
                    shelfs.add(shelfInfo)
                }
            }
        }
        val items = mutableListOf<Base>()
        val songs = JsonPathUtils.getArray("continuationContents.musicPlaylistShelfContinuation.contents", response)
        if (songs != null) {
            for (i in 0 until songs.length()) {
                val itemContentObj = songs.getJSONObject(i)
                // Songs that lack musicResponsiveListItemRenderer, or for which parseMusicListItem
                // returns null, are left out.
                if (itemContentObj.has("musicResponsiveListItemRenderer")) {
                    val song = BaseAnalyser.parseMusicListItem(itemContentObj.getJSONObject("musicResponsiveListItemRenderer"))
                    if (song != null) {
                        items.add(song)
                    }
                }
            }
        }
        // The next-page token is read only from the playlist shelf continuation, never from the
        // section list continuation.
        val continuation =
            JsonPathUtils.getValue(
                "continuationContents.musicPlaylistShelfContinuation.continuations.nextContinuationData.continuation",
                response
            )
        val clickTracking =
            JsonPathUtils.getValue(
                "continuationContents.musicPlaylistShelfContinuation.continuations.nextContinuationData.clickTrackingParams",
                response
            )
        val contentObj = JsonObject()
        val pageResult = PageResult().apply {
            itemList = items
            // As in the playlist page, nextPage is set only for a non-empty token, as a JSON
            // string holding continuation and clickTrackingParams.
            if (!TextUtils.isEmpty(continuation)) {
                val nextPageObj = JsonObject()
                nextPageObj.addProperty("continuation", continuation)
                nextPageObj.addProperty("clickTrackingParams", clickTracking)
                nextPage = nextPageObj.toString()
            }
            shelfList = shelfs
        }
        contentObj.add("content", pageResult.convertToJson())
        return AnalyseHelper.parseSuccess(contentObj)
    }

    /**
     * 解析列表内容
     * */
    private fun parseItemList(shelfInfo : MusicShelfInfo, itemContentObj: JSONObject) : List<Base> {
        // Recognised cells become row items (musicTwoRowItemRenderer) or list items
        // (musicResponsiveListItemRenderer). The shelf style records the kind of the last
        // recognised cell, so contents [row, list] give style "list". A non-empty array with no
        // recognised cell sets the style to an empty string. A missing or empty array returns an
        // empty list and leaves the style untouched.
        val rowArray = itemContentObj.optJSONArray("contents")
        if (rowArray != null && rowArray.length() > 0) {
            val items = mutableListOf<Base>()
            var type = ""
            for (j in 0 until rowArray.length()) {
                // This local shadows the itemContentObj parameter for the rest of the loop body.
                val itemContentObj = rowArray.getJSONObject(j)
                val item : Base? = if (itemContentObj.has("musicTwoRowItemRenderer")) {
                    type = "row"
                    val row = itemContentObj.getJSONObject("musicTwoRowItemRenderer")
                     BaseAnalyser.parseMusicRowItem(row)
                } else if (itemContentObj.has("musicResponsiveListItemRenderer")) {
                    type = "list"
                    val row = itemContentObj.getJSONObject("musicResponsiveListItemRenderer")
                    BaseAnalyser.parseMusicListItem(row)
                } else {
                    null
                }
                // A recognised cell that parses to null has already set type, so it still affects
                // the style even though no item is added.
                if (item != null) {
                    items.add(item)
                }
            }
            shelfInfo.style = type
            return items
        } else {
            return emptyList()
        }
    }

    private fun parseShelfContent(itemContentObj: JSONObject): MusicShelfInfo {
        val title = BaseAnalyser.parseRuns(JsonPathUtils
            .getArray("header.musicCarouselShelfBasicHeaderRenderer.title.runs", itemContentObj))
        val strapline = BaseAnalyser.parseRuns(
            JsonPathUtils
                .getArray("header.musicCarouselShelfBasicHeaderRenderer.strapline.runs", itemContentObj))
        val thumbnails = JsonPathUtils.getValue("header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url", itemContentObj)
        var shelfMoreButtonTitle = ""
        var moreBrowseId = ""
        var moreMusicBrowserId = ""
        var moreParams = ""
        var moreType = ""
        // When the header has no more button, every more field stays empty, yet moreButtonParams
        // is still written with those empty values.
        val moreObj = JsonPathUtils.getObject("header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer", itemContentObj)
        if (moreObj != null) {
            shelfMoreButtonTitle = BaseAnalyser
                .parseRuns(JsonPathUtils.getArray("text.runs", moreObj))
            // 剔除 VL 前缀
            moreBrowseId = JsonPathUtils
                .getValue("navigationEndpoint.browseEndpoint.browseId", moreObj)
                .removePrefix("VL")
            // musicBrowseId keeps the raw id, for example "VLPL123" here versus "PL123" in
            // browseId; MusicBrowseRequester sends this raw value first.
            moreMusicBrowserId = JsonPathUtils
                .getValue("navigationEndpoint.browseEndpoint.browseId", moreObj)
            // moreParams holds navigationEndpoint.clickTrackingParams and is stored below under
            // the clickTrackingParams key.
            moreParams = JsonPathUtils
                .getValue("navigationEndpoint.clickTrackingParams", moreObj)
            moreType = JsonPathUtils
                .getValue("navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", moreObj)
            // The raw pageType is mapped through MusicItemType.getMusicItemType before it is
            // stored as moreType.
            moreType = MusicItemType.getMusicItemType(moreType)
        }
        val shelfInfo = MusicShelfInfo().apply {
            this.title = title
            strapLine = strapline
            this.thumbnails = thumbnails
            moreButtonTitle = shelfMoreButtonTitle
            val moreParamsObj = JsonObject().apply {
                addProperty("browseId", moreBrowseId)
                addProperty("musicBrowseId", moreMusicBrowserId)
                addProperty("clickTrackingParams", moreParams)
            }
            moreButtonParams = JsonUtils.toJsonString(moreParamsObj)
            this.moreType = moreType
        }
        // Items are parsed after the shelf object exists because parseItemList writes the style
        // onto shelfInfo.
        val items = parseItemList(shelfInfo, itemContentObj)
        shelfInfo.itemList = items
        return shelfInfo
    }
}
