/*
 * Parses continuation responses for a playlist's secondary content into an MpdPlaylist. parse and
 * parseMore both delegate to parseContent, which reads continuationContents and handles one of two
 * shapes: a playlist shelf continuation with list items and a next token, or a grid of two-row
 * items. The result is wrapped under "content" with AnalyseHelper.parseSuccess, and a missing
 * continuationContents becomes a MUSIC_PLAYLIST_SECONDARY_RELATED error.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.mpd.MpdPlaylist
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_PLAYLIST_SECONDARY_RELATED
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MPDPlaylistContinuationParser: AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    private suspend fun parseContent(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val contentObject = JsonPathUtils.getJsonObject("continuationContents", response)
        return if (contentObject != null) {
            var baseList = mutableListOf<Base>();
            // Both start empty, so any response without a shelf token, including every grid
            // response, yields no nextPage.
            var nextPage = ""
            var clickTrackingParams = ""
            // The shelf branch wins when both keys are present; when neither key is present, an
            // empty list is still returned as a success.
            if (contentObject.has("musicPlaylistShelfContinuation")) {
                val shelfArray = JsonPathUtils.getArray("musicPlaylistShelfContinuation.contents",contentObject)
                shelfArray?.let {
                    // Entries without musicResponsiveListItemRenderer, or that parseMusicListItem
                    // returns null for, are skipped rather than failing the whole page.
                    for(i in 0 until shelfArray.length()) {
                        var shelf = shelfArray.getJSONObject(i)
                        val item =
                            BaseAnalyser.parseMusicListItem(shelf.optJSONObject("musicResponsiveListItemRenderer") ?: continue)
                        item ?.let {
                            baseList.add(item)
                        }
                    }
                }
                // The token is read even when the contents array is missing, so a page can have no
                // items and still point onward.
                nextPage =  JsonPathUtils.getStringValue("musicPlaylistShelfContinuation.continuations.nextContinuationData.continuation",contentObject)
                clickTrackingParams =  JsonPathUtils.getStringValue("musicPlaylistShelfContinuation.continuations.nextContinuationData.clickTrackingParams",contentObject)
            } else if(contentObject.has("gridRenderer")) {
                val gridArray = JsonPathUtils.getArray("gridRenderer.items", contentObject)
                gridArray?.let {
                    for (j in 0 until gridArray.length()) {
                        var itemObject = gridArray.getJSONObject(j)
                        if (itemObject.has("musicTwoRowItemRenderer")) {
                            var musicObject = itemObject.getJSONObject("musicTwoRowItemRenderer")
                            val item2 = BaseAnalyser.parseMusicRowItem(musicObject)
                            // Only PsetItem results are kept from the grid; null and any other
                            // type that parseMusicRowItem returns are dropped.
                            if (item2 is PsetItem) {
                                baseList.add(item2)
                            }
                        }
                    }
                }
            }

            var dataJson = JsonObject()
            var pl = MpdPlaylist()
            pl.itemList = baseList
            // For token "C1" and tracking "T1", nextPage becomes the string
            // {"continuation":"C1","clickTrackingParams":"T1"}; an empty token leaves nextPage
            // unset.
            if (!TextUtils.isEmpty(nextPage)) {
                val page = JsonObject()
                page.addProperty("continuation", nextPage)
                page.addProperty("clickTrackingParams", clickTrackingParams)
                pl.nextPage = page.toString()
            }
            dataJson.add("content", pl.convertToJson())

            AnalyseHelper.parseSuccess(dataJson)

        } else {
            // Only a missing continuationContents fails; empty or unknown contents still succeed
            // with no items.
            failed(MUSIC_PLAYLIST_SECONDARY_RELATED, "continuationContents is empty", response)
        }

    }
}
