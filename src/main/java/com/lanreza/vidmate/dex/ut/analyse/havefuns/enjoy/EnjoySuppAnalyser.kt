/*
 * Parses the liked-video list response and its continuation pages into JSON results. parse reads
 * the first page's video array from a nested browse path, and parseMore reads the continuation
 * items. Both pass the array through parseContentArray, which fills a shared moreParam object with
 * continuation data and turns each playable video into an EnjoyItem. Each then encodes moreParam
 * into the "nextPage" string beside the converted items. When the array is missing, the result is
 * a failure whose data is an empty JSON array. parseLikedMenu adds the remove-like url, tracking
 * params and target when the item's menu holds a matching entry.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.enjoy.EnjoyItem
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.LIKED_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.LIKED_LIST_PARSE_MORE
import org.json.JSONArray
import org.json.JSONObject

internal class EnjoySuppAnalyser : AbsAnalyser() {
    /**
     * Error results carry an empty JsonArray, so callers get a list-shaped payload even when
     * parsing fails.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val videos = JsonPathUtils.getJSONArray(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents",
            response
        )
        // Only a missing path (null) leads to the LIKED_LIST_PARSE failure. An empty array still
        // succeeds, with empty content.
        if (videos != null) {
            // moreParam starts empty and holds only what parseContentArray writes into it. It must
            // be filled before "nextPage" is encoded below.
            val moreParam = JsonObject()
            val mediaArray = parseContentArray(videos, moreParam).map {
                it.convertToJson()
            }
            return AnalyseHelper.parseSuccess(JsonObject().apply {
                add("params", JsonObject().apply {
                    addProperty("nextPage", JsonUtils.encode(moreParam))
                })
                add("content", JsonArray().apply {
                    mediaArray.forEach {
                        add(it)
                    }
                })
            })
        }
        return failed(LIKED_LIST_PARSE, "contents is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // Continuation pages arrive under a different path than the first page, so they need their
        // own lookup.
        val more = JsonPathUtils.getJSONArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        if (more != null) {
            val moreParam = JsonObject()
            return AnalyseHelper.parseSuccess(JsonObject().apply {
                // mediaArray is built before "params" is added, so moreParam is already filled
                // when it is encoded into "nextPage".
                val mediaArray = parseContentArray(more, moreParam).map {
                    it.convertToJson()
                }
                add("content", JsonArray().apply {
                    mediaArray.forEach {
                        add(it)
                    }
                })
                add("params", JsonObject().apply {
                    addProperty("nextPage", JsonUtils.encode(moreParam))
                })
            })
        }
        // The separate code LIKED_LIST_PARSE_MORE lets callers tell a failed continuation apart
        // from a failed first page.
        return failed(LIKED_LIST_PARSE_MORE, "continuationItems is empty", response)
    }

    private fun parseContentArray(contentArray: JSONArray, moreParam: JsonObject): List<EnjoyItem> {
        val result = mutableListOf<EnjoyItem>()
        // Every entry is offered to parseContinuationParam before any video parsing, so
        // continuation data is captured whether or not the entry parses as a video.
        for (index in 0 until contentArray.length()) {
            val content = contentArray.optJSONObject(index)
            BaseAnalyser.parseContinuationParam(content, serviceName, moreParam)
            val videoItem = BaseAnalyser.parseVideoItem(content)
            if (videoItem != null) {
                // A missing renderer gives false through the elvis, and optBoolean gives false
                // when the key is absent. In both cases the video is dropped.
                val isPlayable = content.optJSONObject("playlistVideoRenderer")?.optBoolean("isPlayable") ?: false
                if (isPlayable) {
                    // A missing menu path gives null here, and parseLikedMenu then returns a plain
                    // EnjoyItem.
                    val menuArray = JsonPathUtils.getJSONArray("playlistVideoRenderer.menu.menuRenderer.items", content)
                    val item = parseLikedMenu(videoItem, menuArray)
                    if (item != null) {
                        result += item
                    }
                }

            }
        }
        return result
    }

    // Attaches the "remove like" endpoint found in the item's menu, if any.
    private fun parseLikedMenu(videoItem: Item, menuArray: JSONArray?): EnjoyItem? {
        // With no menu there is nothing to remove a like with, so the plain item is returned and
        // parseMenu is skipped.
        menuArray ?: return EnjoyItem(videoItem)
        // parseMenu works on the shared Item before the scan, so whatever it sets is carried by
        // every EnjoyItem returned below.
        BaseAnalyser.parseMenu(videoItem, menuArray)
        try {
            if (menuArray.length() > 0) {
                // The first entry that passes both checks wins, and later entries are not
                // examined.
                for (index in 0 until menuArray.length()) {
                    val menuJson = menuArray.getJSONObject(index)
                    val iconType =
                        JsonPathUtils.getString("menuServiceItemRenderer.icon.iconType", menuJson)
                    val apiUrl =
                        JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", menuJson)
                    val clickTrackingParams = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.clickTrackingParams", menuJson)
                    // A match needs icon type "DELETE" in any case (for example "delete") and an
                    // apiUrl ending in "removelike". A "DELETE" icon with any other url is
                    // skipped.
                    if ("DELETE".equals(iconType, true)) {
                        if (apiUrl.endsWith("removelike")) {
                            val target = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.likeEndpoint.target", menuJson)
                            return EnjoyItem(videoItem).apply {
                                removeLikeUrl = apiUrl
                                this.removeLikeTrackingParams = clickTrackingParams
                                this.removeLikeEndPoint = target
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // A malformed entry, such as a non-object for which getJSONObject throws, ends the
            // scan. The error is logged and the plain item is returned below, without remove-like
            // fields.
            Logger.tag("PLikedListParser").error(e)
        }
        // Reached when no entry matched or the scan was cut short by an exception.
        return EnjoyItem(videoItem)
    }
}
