/*
 * Reads a continuation response into one ItemListPage holding the parsed items and, when the
 * response offers another page, a next-page descriptor; parse and parseMore share the same logic.
 * Playlist-shelf continuations yield list items and a next token, grid continuations yield only
 * playlist-set items and no token, and any other shape yields an empty page that is still reported
 * as success. The descriptor uses the keys continuation and clickTrackingParams, the same names
 * ContinuationRequester reads, so pages can be chained.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mc.ItemListPage
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_CHANNEL_DETAIL_RELATED
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class PlaylistContinuationParser  : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    private suspend fun parseContent(requestParam: JsonObject, response: JSONObject) : JsonObject?{
        val contents = JsonPathUtils.getJsonObject("continuationContents", response)
        // A response with no continuationContents object is reported as a failure with the
        // MUSIC_CHANNEL_DETAIL_RELATED code, not as an empty page.
        contents?: return failed(MUSIC_CHANNEL_DETAIL_RELATED, "continuationContents is empty", response)
        val itemList = mutableListOf<Base>()
        // These stay empty unless the shelf branch finds a token, which leaves nextPage unset for
        // grid and unknown shapes.
        var contentToken = ""
        var contentClickTrackingParams = ""
        if(contents.has("musicPlaylistShelfContinuation")){
            val musicPlaylistShelfContinuation = JsonPathUtils.getJsonArray("musicPlaylistShelfContinuation.contents", contents)
            musicPlaylistShelfContinuation?.let{
                val size = it.length()
                for( i in 0 until size)
                {
                    // getJSONObject throws if an entry is not a JSON object, so one malformed
                    // entry ends the whole parse.
                    val item = it.getJSONObject(i)
                    // Entries without musicResponsiveListItemRenderer, or that the item parser
                    // returns null for, are dropped.
                    BaseAnalyser.parseMusicListItem(item.optJSONObject("musicResponsiveListItemRenderer") ?: continue)?.let {
                        itemList.add(it);
                    }
                }
            }
            contentToken = JsonPathUtils.getString(
                "musicPlaylistShelfContinuation.continuations.nextContinuationData.continuation",
                contents
            )
            contentClickTrackingParams = JsonPathUtils.getString("musicPlaylistShelfContinuation.continuations.nextContinuationData.clickTrackingParams", contents)
        }else if(contents.has("gridRenderer")){
            val items = JsonPathUtils.getJsonArray("gridRenderer.items", contents)
            items?.let {
                for(i in 0 until it.length())
                {
                    val item = it.getJSONObject(i)
                    if(item.has("musicTwoRowItemRenderer")) {
                        val parseMusicRowItem = BaseAnalyser.parseMusicRowItem(item.getJSONObject("musicTwoRowItemRenderer"))
                        // Only musicTwoRowItemRenderer entries whose parsed result is a PsetItem
                        // are kept; other row kinds and entries without that renderer are skipped.
                        if(parseMusicRowItem is PsetItem){
                            itemList.add(parseMusicRowItem)
                        }
                    }
                }
            }
        }
        val result = JsonObject()
        val playlistContent = ItemListPage()
        playlistContent.itemList = itemList
        if(!TextUtils.isEmpty(contentToken)){
            val nextPage = JsonObject()
            nextPage.addProperty("continuation", contentToken)
            nextPage.addProperty("clickTrackingParams", contentClickTrackingParams)
            // The descriptor is stored as a string, for example
            // {"continuation":"t1","clickTrackingParams":"c1"}; without a token nextPage keeps its
            // default.
            playlistContent.nextPage = nextPage.toString()
        }
        result.add("content", playlistContent.convertToJson())
        return AnalyseHelper.parseSuccess(result)
    }
}
