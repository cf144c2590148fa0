/*
 * Turns the music new-release browse response into a success JSON holding a page title and a list
 * of shelves. parse walks the section list: musicCarouselShelfRenderer sections go through
 * parsNormalItem, which reads the shelf header and hands its entries to parseItemList, and
 * gridRenderer sections go through parseTitleItem. Both paths fill a MusicShelfInfo with style
 * "row" and convert it to Gson JSON. A missing section list gives error -620000, and load-more
 * always gives error -630100.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "PMusicNewReleaseParser"

class PMusicNewReleaseParser : AbsAnalyser() {

    /**
     * Sends the pairs as parameters of a "music_newRelease" event; parseItemList uses it to count
     * content entries it cannot read.
     */
    private fun logMusicRelease(vararg params: Pair<String, String>) {
        Analytics.EventTracker.getInstance().logEvent("music_newRelease", *params)
    }

    /**
     * @param itemContentObj 包含  header/contents 完整内容的json
     */
    private fun parsNormalItem(itemContentObj: JSONObject): JsonObject {
        // Builds one carousel shelf: title, strapline and thumbnail come from
        // header.musicCarouselShelfBasicHeaderRenderer, more-button data comes from its optional
        // moreContentButton, and the items come from parseItemList.
        Log.i("kotlon", "parsNormalItem itemContentObj:$itemContentObj")
        //标题 runs
        val titleRuns = JsonPathUtils.getJsonArray(
            "header.musicCarouselShelfBasicHeaderRenderer.title.runs",
            itemContentObj
        )
        val title = BaseAnalyser.parseRuns(titleRuns)

        // These stay empty strings when the header has no more button, so the shelf still carries
        // an empty more title, empty param values and an empty moreType.
        var moreButtonTitle = ""
        var browseId = ""
        var musicBrowseId = ""
        var clickTrackingParams = ""
        var moreType = ""

        val moreContentButton = JsonPathUtils.getJsonObject(
            "header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer",
            itemContentObj
        )
        if (moreContentButton != null) {
            val moreButtonTitleRuns = JsonPathUtils.getJsonArray("text.runs", moreContentButton)
            moreButtonTitle = BaseAnalyser.parseRuns(moreButtonTitleRuns)

            // A leading "VL" is stripped here, so "VLabc" becomes "abc", while musicBrowseId keeps
            // "VLabc"; both values go into moreButtonParams.
            browseId = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseId",
                moreContentButton
            ).removePrefix("VL")
            musicBrowseId = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseId",
                moreContentButton
            )
            clickTrackingParams = JsonPathUtils.getString(
                "navigationEndpoint.clickTrackingParams",
                moreContentButton
            )

            //more type
            val pageType = JsonPathUtils.getString(
                "navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType",
                moreContentButton
            )
            moreType = MusicItemType.getMusicItemType(pageType)
        }

        //缩略描述
        val thumbnailRuns = JsonPathUtils.getJsonArray(
            "header.musicCarouselShelfBasicHeaderRenderer.strapline.runs",
            itemContentObj
        )
        val strapLine = BaseAnalyser.parseRuns(thumbnailRuns)

        val thumbnails = JsonPathUtils.getString(
            "header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url",
            itemContentObj
        )

        val musicShelfInfo = MusicShelfInfo()
        val itemList = parseItemList(itemContentObj)

        musicShelfInfo.style = "row"
        musicShelfInfo.title = title
        musicShelfInfo.strapLine = strapLine
        musicShelfInfo.thumbnails = thumbnails
        musicShelfInfo.moreButtonTitle = moreButtonTitle //more 的标题
        // moreButtonParams is stored as a JSON string, not an object, e.g.
        // {"browseId":"abc","musicBrowseId":"VLabc","clickTrackingParams":"..."}.
        val params = JsonObject()
        params.addProperty("browseId", browseId) // more 的参数
        params.addProperty("musicBrowseId", musicBrowseId)
        params.addProperty("clickTrackingParams", clickTrackingParams)
        musicShelfInfo.moreButtonParams = JsonUtils.toJsonString(params)
        musicShelfInfo.moreType = moreType
        musicShelfInfo.itemList = itemList

        return musicShelfInfo.convertToJson()
    }

    /**
     * Keeps PsetItem and Item results of musicTwoRowItemRenderer entries in source order; a
     * missing or empty "contents" array gives an empty list.
     */
    private fun parseItemList(itemContentObj: JSONObject): List<Base> {
        val contentArray = itemContentObj.optJSONArray("contents")
        if (contentArray != null) {
            val resultList = mutableListOf<Base>()
            if (contentArray.length() > 0) {
                for (i in 0 until contentArray.length()) {
                    // getJSONObject throws if an entry is not an object, and nothing here catches
                    // it, so the exception leaves parse.
                    val contentItem = contentArray.getJSONObject(i)
                    var item: Base? = null
                    if (contentItem.has("musicTwoRowItemRenderer")) {
                        val musicTwoRowItemRenderer =
                            contentItem.getJSONObject("musicTwoRowItemRenderer")
                        item = BaseAnalyser.parseMusicRowItem(musicTwoRowItemRenderer)
                    } else {
                        //统计未解析的String
                        val iterator: Iterator<String> = contentItem.keys()
                        while (iterator.hasNext()) {
                            val type = iterator.next()
                            logMusicRelease(
                                "type" to "list_style",
                                "msg" to type
                            )

                        }
                    }

                    // A null result from parseMusicRowItem is skipped silently; any other type is
                    // only logged as a warning and dropped.
                    if (item != null) {
                        if (item is PsetItem) {
                            resultList.add(item)
                        } else if (item is Item) {
                            resultList.add(item)
                        } else {
                            Logger.forTag(TAG)
                                .warn("parseItemList item isn`t type of PlaylistItem,is type of ${item.contentType}")
                        }
                    }
                }
                return resultList
            }
        }

        return emptyList()
    }

    /**
     * @param root 包含 gridRenderer 的对象
     */
    private fun parseTitleItem(root: JSONObject): JsonObject? {
        // Returns null when gridRenderer.items is absent or empty, so parse drops that section.
        // Unlike parseItemList, only PsetItem results are kept, Item results are dropped, and
        // unknown entries are not reported to analytics.
        Log.i("kotlon", "parseTitleItem start")
        val contents = JsonPathUtils.getJsonArrayFromValue("gridRenderer.items", root)
        if (JsonUtils.isEmpty(contents)) return null

        val itemList = mutableListOf<Base>()
        //标题 runs
        val titleRuns = JsonPathUtils.getJsonArray("gridRenderer.header.gridHeaderRenderer.title.runs", root)
        val title = BaseAnalyser.parseRuns(titleRuns)

        val size = contents.length()
        for (i in 0 until size) {
            val item = contents.getJSONObject(i)
            if (item.has("musicTwoRowItemRenderer")) {
                val musicTwoRowItemRenderer = item.getJSONObject("musicTwoRowItemRenderer")
                val musicModel: Base? = BaseAnalyser.parseMusicRowItem(musicTwoRowItemRenderer)
                if (musicModel is PsetItem) {
                    itemList.add(musicModel)
                }
            }
        }
        Log.i("kotlon", "parseTitleItem end,itemList" + itemList)
        // Grid shelves get no strapline, thumbnail or more-button data, only style, title and
        // items.
        val musicShelfInfo = MusicShelfInfo()
        musicShelfInfo.style = "row"
        musicShelfInfo.title = title
        musicShelfInfo.itemList = itemList
        return musicShelfInfo.convertToJson()
    }

    /**
     * Error shaping is left to AnalyseHelper.parseError with the given code, message and raw
     * response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * On success, returns parseSuccess of {"title": header title, "content": [shelves]}, with
     * shelves in section order. A section holding both renderer keys yields two shelves.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // 模块列表
        val contentArray: JSONArray? =JsonPathUtils.getJsonArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)

        if (contentArray != null) {

            val titleRuns = JsonPathUtils.getJsonArray(
                "header.musicHeaderRenderer.title.runs",
                response
            )
            val title = BaseAnalyser.parseRuns(titleRuns)

            //Gson
            val filterArray = JsonArray()
            val size = contentArray.length()
            for (index in 0 until size) {
                val jsonObject = contentArray.getJSONObject(index)

                //日常处理
                if (jsonObject.has("musicCarouselShelfRenderer")) {
                    val musicCarouselShelfItem =
                        jsonObject.getJSONObject("musicCarouselShelfRenderer")
                    // Passes the inner renderer object, because parsNormalItem reads paths that
                    // start at header and contents.
                    filterArray.add(parsNormalItem(musicCarouselShelfItem))
                }

                if (jsonObject.has("gridRenderer")) {
                    // Passes the whole section rather than the inner renderer, because
                    // parseTitleItem's paths begin with gridRenderer.
                    val item = parseTitleItem(jsonObject)
                    if (item != null) {
                        filterArray.add(item)
                    }
                }
            }

            val contentObj = JsonObject()
            contentObj.addProperty("title", title)
            contentObj.add("content", filterArray)
            return AnalyseHelper.parseSuccess(contentObj)
        }

        // Only a missing section list fails; an empty one still succeeds with an empty content
        // array.
        return failed(-620000, "contentArray is empty", response)
    }

    /**
     * Load-more is never supported here: every call returns error -630100 whatever the request.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(-630100, "no more release", response)
    }
}
