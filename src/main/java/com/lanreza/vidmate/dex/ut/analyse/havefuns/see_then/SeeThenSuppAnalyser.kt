/*
 * Turns a playlist browse response for the WL list into a success payload of video items plus a
 * serialized continuation for the next page. parse handles the first page, which nests videos
 * three levels deep (sections, then video lists, then entries). parseMore handles later pages,
 * whose entries sit in one flat array. Both produce the same shape, {params:{nextPage},
 * content:[...]}, and pass it to AnalyseHelper.parseSuccess. Errors go through failed with a code
 * that tells first-page and later-page errors apart.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.WATCH_LATER_LIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class SeeThenSuppAnalyser: AbsAnalyser(){
    /**
     * Passes an empty JsonArray as a fourth argument to parseError; SetAnalyser calls the same
     * helper without it.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Only a null lookup result leads to failure here; an array that exists with no elements
        // gets through and yields an empty content list.
        val contentArray = JsonPathUtils.getJSONArray(PATH_CONTENT_ARRAY, response)
            ?: return failed(
                WATCH_LATER_LIST_PARSE,
                "contentArray is empty",
                response
            )

        val list = mutableListOf<Item>()
        // Shared by every loop level and filled in place by parseContinuationParam whenever a
        // continuationItemRenderer is met; if none is met it stays empty and is still written into
        // nextPage.
        val nextPageParam = JsonObject()
        for (i in 0 until contentArray.length()) {
            val playlistVideoListContentsArray = JsonPathUtils.getJSONArray(
                PATH_CONTENT_PLAYLIST_VIDEO_LIST_CONTENTS_ARRAY,
                contentArray.getJSONObject(i)
            )
            // A section without itemSectionRenderer.contents is skipped rather than failing the
            // page, so non-video sections do not stop parsing.
            if (JsonUtils.isEmpty(playlistVideoListContentsArray)) continue
            for (j in 0 until playlistVideoListContentsArray!!.length()) {
                val playlistVideoContentsArray = JsonPathUtils.getJSONArray(
                    PATH_CONTENT_PLAYLIST_VIDEO_CONTENT_ARRAY,
                    playlistVideoListContentsArray.getJSONObject(j)
                )
                // Same rule one level down: a video list that is missing or has no entries is
                // skipped.
                if (playlistVideoContentsArray == null || playlistVideoContentsArray.length() <= 0) continue
                for (k in 0 until playlistVideoContentsArray.length()) {
                    val videoObj = playlistVideoContentsArray.getJSONObject(k)
                    // Each entry is either a video or the continuation marker; entries of any
                    // other kind are ignored.
                    if (videoObj.has("playlistVideoRenderer")) {
                        // An entry that parseVideoItem cannot turn into an Item is dropped
                        // silently, and its menu is never read.
                        val item = BaseAnalyser.parseVideoItem(videoObj) ?: continue
                        val menuItemsArray = JsonPathUtils.getJSONArray(
                            "playlistVideoRenderer.menu.menuRenderer.items",
                            videoObj
                        )
                        // The menu array is passed as looked up, which may be null when the video
                        // has no menu.
                        BaseAnalyser.parseMenu(item, menuItemsArray)
                        list.add(item)
                    } else if (videoObj.has("continuationItemRenderer")) {
                        BaseAnalyser.parseContinuationParam(videoObj, serviceName, nextPageParam)
                    }
                }
            }
        }
        // Conversion happens after the walk, so content keeps the order in which videos appear in
        // the response.
        val content = JsonArray()
        for (item in list) {
            content.add(item.convertToJson())
        }
        val jsonParam = JsonObject()
        // The continuation is stored as a JSON string, not a nested object, so whoever reads
        // nextPage must decode it.
        jsonParam.addProperty(
            "nextPage",
            JsonUtils.toJsonString(nextPageParam)
        )
        // Result example: {"params":{"nextPage":"{...}"},"content":[item1, item2]}.
        val jsonObject = JsonObject()
        jsonObject.add("params", jsonParam)
        jsonObject.add("content", content)
        return AnalyseHelper.parseSuccess(jsonObject)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Continuation responses carry entries directly under appendContinuationItemsAction, with
        // no section or video-list nesting.
        val continuationItemArray = JsonPathUtils.getJSONArray(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            response
        )
        // Uses the PARSE_MORE code so that failures on later pages can be told apart from
        // first-page failures.
        if (JsonUtils.isEmpty(continuationItemArray)) {
            return failed(
                WATCH_LATER_LIST_PARSE_MORE,
                "continuationItemArray is empty",
                response
            )
        }

        val list = mutableListOf<Item>()
        val nextPageParam = JsonObject()
        // Applies the same per-entry rule as parse; a page without a continuation renderer leaves
        // nextPage as an empty object.
        for (i in 0 until continuationItemArray!!.length()) {
            val videoObj = continuationItemArray.getJSONObject(i)
            if (videoObj.has("playlistVideoRenderer")) {
                val item = BaseAnalyser.parseVideoItem(videoObj) ?: continue
                val menuItemsArray = JsonPathUtils.getJSONArray(
                    "playlistVideoRenderer.menu.menuRenderer.items",
                    videoObj
                )
                BaseAnalyser.parseMenu(item, menuItemsArray)
                list.add(item)
            } else if (videoObj.has("continuationItemRenderer")) {
                BaseAnalyser.parseContinuationParam(videoObj, serviceName, nextPageParam)
            }
        }
        val content = JsonArray()
        for (item in list) {
            content.add(item.convertToJson())
        }
        val jsonParam = JsonObject()
        jsonParam.addProperty(
            "nextPage",
            JsonUtils.toJsonString(nextPageParam)
        )
        val jsonObject = JsonObject()
        jsonObject.add("params", jsonParam)
        jsonObject.add("content", content)
        return AnalyseHelper.parseSuccess(jsonObject)
    }
    companion object {
        /**
         * Resolved against the whole response by JsonPathUtils. It steps through array-valued keys
         * such as tabs without an index, so how those are entered is up to that utility.
         */
        private const val PATH_CONTENT_ARRAY =
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents"
        /**
         * Resolved against each element of the content array.
         */
        private const val PATH_CONTENT_PLAYLIST_VIDEO_LIST_CONTENTS_ARRAY = "itemSectionRenderer.contents"
        /**
         * Resolved against each element of itemSectionRenderer.contents.
         */
        private const val PATH_CONTENT_PLAYLIST_VIDEO_CONTENT_ARRAY = "playlistVideoListRenderer.contents"
    }
}
