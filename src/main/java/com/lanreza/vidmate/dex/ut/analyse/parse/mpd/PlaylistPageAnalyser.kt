/*
 * Turns a music playlist browse response into an ItemListPage and wraps it as a success result.
 * parse needs a top-level header for the title and the section list under
 * singleColumnBrowseResultsRenderer, then reads only the first section. A playlist shelf yields
 * song rows plus a continuation token, while a grid yields PsetItem cards plus a subtitle. A
 * missing header or section list produces an error through failed, which delegates to
 * AnalyseHelper.parseError. parseMore always reports DETAIL_MORE, so this analyser handles only
 * the first page.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mc.ItemListPage
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_PLAYLIST_SECONDARY
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class PlaylistPageAnalyser : AbsAnalyser() {

    /**
     * The header is checked before the section list, so a response missing both reports -713100
     * and not MUSIC_PLAYLIST_SECONDARY.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val headerObj = JsonPathUtils.getObject("header", response)
        if (headerObj != null) {
            val title =
                BaseAnalyser.parseRuns(JsonPathUtils.getArray("musicHeaderRenderer.title.runs", headerObj))

            val tabsArray = JsonPathUtils.getArray(
                "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
                response
            )
            if (tabsArray != null) {
                val itemList = mutableListOf<Base>()
                // These defaults stay empty when the first section is neither a playlist shelf nor
                // a grid, which gives a page with the title, no items and no nextPage.
                var subTitle = ""
                var continuation = ""
                var clickTracking = ""
                // Only the section at index 0 is examined; any later sections are ignored.
                val contentObjIndex = 0
                val contentObj = tabsArray.getJSONObject(contentObjIndex)
                if (contentObj.has("musicPlaylistShelfRenderer")) {
                    val contentArray =
                        JsonPathUtils.getArray("musicPlaylistShelfRenderer.contents", contentObj)
                    if (contentArray != null) {
                        for (j in 0 until contentArray.length()) {
                            // Entries without musicResponsiveListItemRenderer are skipped.
                            val jItemObj = contentArray.getJSONObject(j)
                            val item =
                                BaseAnalyser.parseMusicListItem(
                                    jItemObj.optJSONObject("musicResponsiveListItemRenderer") ?: continue
                                )
                            if (item != null) {
                                itemList.add(item)
                            }
                        }
                    }
                    // The continuation and click tracking are read even when the contents array is
                    // missing, so a shelf that carries only a continuation still yields a
                    // nextPage.
                    continuation =
                        JsonPathUtils.getValue(
                            "musicPlaylistShelfRenderer.continuations.nextContinuationData.continuation",
                            contentObj
                        )
                    clickTracking =
                        JsonPathUtils.getValue(
                            "musicPlaylistShelfRenderer.continuations.nextContinuationData.clickTrackingParams",
                            contentObj
                        )
                } else if (contentObj.has("gridRenderer")) {
                    val contentArray =
                        JsonPathUtils.getArray("gridRenderer.items", contentObj)
                    if (contentArray != null) {
                        for (j in 0 until contentArray.length()) {
                            val jItemObj = contentArray.getJSONObject(j)
                            // Grid cells without musicTwoRowItemRenderer are skipped, and parsed
                            // items that are not PsetItem are dropped.
                            if (jItemObj.has("musicTwoRowItemRenderer")) {
                                val item =
                                    BaseAnalyser.parseMusicRowItem(jItemObj.getJSONObject("musicTwoRowItemRenderer"))
                                if (item != null && item is PsetItem) {
                                    itemList.add(item)
                                }
                            }
                        }
                    }
                    // The grid branch sets no continuation, so grid pages never get a nextPage.
                    subTitle =
                        BaseAnalyser.parseRuns(
                            JsonPathUtils.getArray(
                                "gridRenderer.header.gridHeaderRenderer.title.runs",
                                contentObj
                            )
                        )
                }
                val itemListPage = ItemListPage().apply {
                    this.title = title
                    this.subTitle = subTitle
                    this.itemList = itemList
                    // nextPage is a JSON string such as
                    // {"continuation":"abc","clickTrackingParams":"xyz"}. When the continuation is
                    // empty, nextPage stays unset even if click tracking is present.
                    if (!TextUtils.isEmpty(continuation)) {
                        val nextPageObj = JsonObject()
                        nextPageObj.addProperty("continuation", continuation)
                        nextPageObj.addProperty("clickTrackingParams", clickTracking)
                        nextPage = nextPageObj.toString()
                    }
                }
                // The page is nested under a "content" key before AnalyseHelper.parseSuccess wraps
                // it.
                val successContentObj = JsonObject()
                successContentObj.add("content", itemListPage.convertToJson())
                return AnalyseHelper.parseSuccess(successContentObj)
            } else {
                return failed(
                    MUSIC_PLAYLIST_SECONDARY,
                    "contentArray is empty",
                    response
                )
            }
        } else {
            return failed(
                -713100,
                "header info is empty",
                response
            )
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }


    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
