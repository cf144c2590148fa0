/*
 * Turns an albums browse response into a success result holding an AlbumsInfo, or into an error
 * result. parse reads the grid items and keeps only the two-row items that parse to a PsetItem. It
 * then reads the title from the header runs and wraps the converted AlbumsInfo. parseMore always
 * reports failure, so this parser has no paging.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.albums.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.albums.AlbumsInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_ALBUMS
import com.lanreza.vidmate.dex.ut.result.MUSIC_ALBUMS_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class PMusicAlbumsParser : AbsAnalyser() {
    /**
     * Collects the album items (musicTwoRowItemRenderer) of the grid together with the header title.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        var contentArray = JsonPathUtils.getJSONArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.gridRenderer.items", response)
        // A missing or empty items array ends the parse with a MUSIC_ALBUMS failure before any
        // item is read.
        contentArray = contentArray?.takeIf {
            JsonUtils.isNotEmpty(it)
        } ?: return failed(MUSIC_ALBUMS, "contentArray is empty", response)

        val itemList = mutableListOf<Base>()
        for (index in 0 until contentArray.length()) {
            val contentObject = contentArray.getJSONObject(index)
            if (contentObject.has("musicTwoRowItemRenderer")) {
                val rowRenderer = contentObject.getJSONObject("musicTwoRowItemRenderer")
                val content = BaseAnalyser.parseMusicRowItem(rowRenderer)
                // Entries without the two-row renderer, and rows that parse to anything but a
                // PsetItem, are skipped silently, so the list may be empty while the result still
                // succeeds.
                if (content is PsetItem) {
                    itemList.add(content)
                }
            }
        }
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("header.musicHeaderRenderer.title.runs", response))
        val resultJson = AlbumsInfo().also {
            it.title = title
            it.itemList = itemList
        }.convertToJson()

        // The albums JSON goes under "content" in the success object.
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", resultJson)
        })
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(MUSIC_ALBUMS_MORE, "no more albums", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
