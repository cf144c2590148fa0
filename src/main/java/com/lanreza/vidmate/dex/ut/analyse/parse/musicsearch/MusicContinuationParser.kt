/*
 * Turns a music shelf continuation response into an item page: both parse and parseMore go through
 * parseContent, which reads continuationContents.musicShelfContinuation, converts its contents
 * into Base items and, when the response names a next continuation, stores that token with its
 * click tracking value as the page's nextPage string. A response without that shelf is reported as
 * a MUSIC_SEARCH_RELATED failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.shelf.ItemListPage
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_SEARCH_RELATED
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MusicContinuationParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject) =
        AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject) =
        parseContent(requestParam, response)

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject) =
        parseContent(requestParam, response)

    /**
     * The nextPage JSON carries the keys continuation and clickTrackingParams, matching the keys
     * MPDReq.createRequest reads from a continuation object.
     */
    private suspend fun parseContent(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val continuationContents = JsonPathUtils.getObject(
            "continuationContents.musicShelfContinuation",
            response
        )
        if (continuationContents != null) {
            val next =
                JsonPathUtils.getString(
                    "continuations.nextContinuationData.continuation",
                    continuationContents
                )
            val ctp =
                JsonPathUtils.getString(
                    "continuations.nextContinuationData.clickTrackingParams",
                    continuationContents
                )
            val itemList =
                parseItemList(continuationContents)
            val content4us = JsonObject()
            val videoListPage = ItemListPage()
            videoListPage.itemList = itemList
            // With an empty token no nextPage is written, so only the item list is returned.
            if (!TextUtils.isEmpty(next)) {
                val p = JsonObject()
                p.addProperty("continuation", next)
                p.addProperty("clickTrackingParams", ctp)
                videoListPage.nextPage = p.toString()
            }
            content4us.add("content", videoListPage.convertToJson())
            return AnalyseHelper.parseSuccess(content4us)
        } else {
            return failed(MUSIC_SEARCH_RELATED, "root is empty", response)
        }
    }

    /**
     * Keeps the order of contents; an entry whose renderer is neither musicTwoRowItemRenderer nor
     * musicResponsiveListItemRenderer, or whose parse returns null, is dropped, and a missing or
     * empty contents array yields an empty list. getJSONObject throws if an entry is not an
     * object.
     */
    private fun parseItemList(shelfObject: JSONObject?): List<Base> {
        val contentsArray = shelfObject?.optJSONArray("contents")
        val itemList: MutableList<Base> = mutableListOf()
        if (contentsArray != null && contentsArray.length() > 0) {
            val itemCount = contentsArray.length()
            for (index in 0 until itemCount) {
                val itemObj = contentsArray.getJSONObject(index)
                var item: Base? = null
                if (itemObj.has("musicTwoRowItemRenderer")) {
                    // 横向展示
                    val rowItem = itemObj.getJSONObject("musicTwoRowItemRenderer")
                    item = BaseAnalyser.parseMusicRowItem(rowItem)
                } else if (itemObj.has("musicResponsiveListItemRenderer")) {
                    // 列表展示
                    val listItem = itemObj.getJSONObject("musicResponsiveListItemRenderer")
                    item = BaseAnalyser.parseMusicListItem(listItem)
                }
                if (item != null) {
                    itemList.add(item)
                }
            }
        }
        return itemList
    }
}
