/*
 * Parses a mood or genre browse page into titled rows of music items. parse walks the section
 * list, sending each musicCarouselShelfRenderer to parsNormalItem and each gridRenderer to
 * parseTitleItem. Both build a MusicShelfInfo with style "row" and serialize it, and parseItemList
 * supplies the carousel's items. The result is {"title", "content": [row, ...]} passed to
 * AnalyseHelper.parseSuccess, while parseMore always answers with error -712100.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MoodSectionsAnalyser : AbsAnalyser() {

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }


    /**
     * Builds one carousel row from the shelf object, which is the content of
     * musicCarouselShelfRenderer rather than its wrapper. All fields of the "more" button stay as
     * empty strings when the header has no moreContentButton.
     */
    private fun parsNormalItem(itemContentObj: JSONObject): JsonObject {

        val titleArray = JsonPathUtils.getArray(
            "header.musicCarouselShelfBasicHeaderRenderer.title.runs",
            itemContentObj
        )
        val title = BaseAnalyser.parseRuns(titleArray)

        var moreButtonTitle = ""
        var moreButtonBrowseId = ""
        var moreButtonMusicBrowseId = ""
        var clickTrackingParams = ""
        var params = ""
        var moreType = ""

        val moreContentButton = JsonPathUtils.getObject(
            "header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer",
            itemContentObj
        )
        if (null != moreContentButton) {
            val moreContentButtonArray = JsonPathUtils.getArray(
                "text.runs",
                moreContentButton
            )

            moreButtonTitle = BaseAnalyser.parseRuns(moreContentButtonArray)
            val browseId = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseId",
                moreContentButton
            )
            // removePrefix strips "VL" only at the very start: "VLabc" gives "abc", while "abc"
            // stays unchanged. The same browse id is read again below without stripping, so both
            // forms are kept.
            moreButtonBrowseId = browseId.removePrefix("VL")
            moreButtonMusicBrowseId = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseId",
                moreContentButton
            )
            clickTrackingParams = JsonPathUtils.getString(
                "navigationEndpoint.clickTrackingParams",
                moreContentButton
            )
            params = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.params",
                moreContentButton
            )

            moreType = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", moreContentButton
            )

            // The raw pageType is first mapped by MusicItemType. When the endpoint also carries
            // params, "_secondary" is appended, so a mapped type T becomes "T_secondary".
            moreType = MusicItemType.getMusicItemType(moreType)
            if (!TextUtils.isEmpty(params)) {
                moreType += "_secondary"
            }

        }

        // The strapline and thumbnail URL are read even when the header has no more button.
        val strapLineArray = JsonPathUtils.getArray(
            "header.musicCarouselShelfBasicHeaderRenderer.strapline.runs",
            itemContentObj
        )
        val strapLine = BaseAnalyser.parseRuns(strapLineArray)
        val thumbnails = JsonPathUtils.getString(
            "header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url", itemContentObj
        )


        val musicShelfInfo = MusicShelfInfo()
        val itemList = parseItemList(itemContentObj)
        musicShelfInfo.style = "row"
        musicShelfInfo.title = title
        musicShelfInfo.strapLine = strapLine
        musicShelfInfo.thumbnails = thumbnails
        musicShelfInfo.moreButtonTitle = moreButtonTitle
        // The more-button payload is built only when the stripped browse id is non-empty, so a
        // browse id of exactly "VL" produces no moreButtonParams. The params key is added only
        // when it has a value.
        if (!TextUtils.isEmpty(moreButtonBrowseId)) {
            val obj = JsonObject()
            obj.addProperty("browseId", moreButtonBrowseId)
            obj.addProperty("musicBrowseId", moreButtonMusicBrowseId)
            obj.addProperty("clickTrackingParams", clickTrackingParams)
            if (!TextUtils.isEmpty(params)) {
                obj.addProperty("params", params)
            }

            // moreButtonParams holds a JSON string rather than a nested object, with keys
            // browseId, musicBrowseId, clickTrackingParams and, if present, params.
            musicShelfInfo.moreButtonParams = JsonUtils.toJsonString(obj)
        }
        musicShelfInfo.moreType = moreType
        musicShelfInfo.itemList = itemList
        return musicShelfInfo.convertToJson()
    }


    /**
     * Collects a carousel's items from its "contents" array. A missing array and an empty array
     * both give an empty list.
     */
    private fun parseItemList(itemContentObj: JSONObject): List<Base> {
        val contentsArray = itemContentObj.optJSONArray("contents") ?: return emptyList()
        val itemList = mutableListOf<Base>()
        if (contentsArray.length() > 0) {
            for (i in 0 until contentsArray.length()) {
                val item = contentsArray.getJSONObject(i)
                // Only musicTwoRowItemRenderer entries are parsed, and any other renderer counts
                // as null and is dropped.
                val base = when {
                    item.has("musicTwoRowItemRenderer") -> {
                        BaseAnalyser.parseMusicRowItem(item.getJSONObject("musicTwoRowItemRenderer"))
                    }
                    else -> null
                }


                // Of the parsed results, only PsetItem and Item instances are kept, in their
                // original order.
                if (null != base) {
                    if (base is PsetItem) {
                        itemList.add(base)
                    } else if (base is Item) {
                        itemList.add(base)
                    }
                }
            }
            return itemList
        }
        return emptyList()
    }

    /**
     * Builds a titled row from a grid section. Unlike parsNormalItem, it takes the whole section
     * entry, which is why its paths begin with "gridRenderer.". It returns null when the grid has
     * no items, so parse can skip that section.
     */
    private fun parseTitleItem(itemContentObj: JSONObject): JsonObject? {
        Log.i("kotlon", "parseTitleItem start")
        val contentArray = JsonPathUtils.getArray("gridRenderer.items", itemContentObj as Any)
        if (JsonUtils.isEmpty(contentArray)) {
            return null
        }
        val itemList = mutableListOf<Base>()
        val titleArray = JsonPathUtils.getArray(
            "gridRenderer.header.gridHeaderRenderer.title.runs",
            itemContentObj
        )
        val title = BaseAnalyser.parseRuns(titleArray)
        for (i in 0 until contentArray.length()) {
            val itemObject = contentArray.getJSONObject(i)
            if (itemObject.has("musicTwoRowItemRenderer")) {
                val item = BaseAnalyser.parseMusicRowItem(
                    itemObject.getJSONObject("musicTwoRowItemRenderer")
                )
                // Grid rows keep only PsetItem results, so plain Item entries found in a grid are
                // dropped here even though a carousel would keep them.
                if (null != item && item is PsetItem) {
                    itemList.add(item)
                }
            }
        }
        val musicShelfInfo = MusicShelfInfo()
        musicShelfInfo.style = "row"
        musicShelfInfo.title = title
        musicShelfInfo.itemList = itemList
        return musicShelfInfo.convertToJson()
    }

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        val path =
            "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents"
        val contentArray = JsonPathUtils.getArray(
            path,
            response
        )

        // Only a missing array is an error (-712000). An empty array still succeeds with an empty
        // content list.
        if (contentArray == null) {
            return failed(-712_000, "contentArray is empty", response)
        }

        // The page title comes from the response header, not from the section list.
        val title = BaseAnalyser.parseRuns(
            JsonPathUtils.getArray(
                "header.musicHeaderRenderer.title.runs",
                response
            )
        )
        val contentList = JsonArray()
        for (i in 0 until contentArray.length()) {
            val itemObject = contentArray.getJSONObject(i)
            // The checks are independent, not else-if. An entry that has both keys adds two rows,
            // carousel first, and an entry with neither adds nothing.
            if (itemObject.has("musicCarouselShelfRenderer")) {
                val musicCarouseObj = itemObject.getJSONObject("musicCarouselShelfRenderer")
                contentList.add(parsNormalItem(musicCarouseObj))
            }
            if (itemObject.has("gridRenderer")) {
                val gridObj = parseTitleItem(itemObject)
                if (null != gridObj) {
                    contentList.add(gridObj)
                }
            }
        }

        val root = JsonObject()
        root.addProperty("title", title)
        root.add("content", contentList)

        return AnalyseHelper.parseSuccess(root)
    }


    /**
     * Load-more is not supported for this page, so it always returns error -712100.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(-712_100, "no more moods for you", response)
    }
}
