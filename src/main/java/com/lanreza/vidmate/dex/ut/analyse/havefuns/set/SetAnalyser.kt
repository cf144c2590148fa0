/*
 * Parses an add-to-playlist response into playlist options and one create-new-playlist endpoint.
 * parse reads each entry of the playlists array through dotted paths into a PsetOptItem that
 * carries privacy, whether the video is already contained, and separate add and remove endpoints.
 * It then reads the create endpoint through a chain of org.json opt calls, in which any missing
 * link becomes an empty string. The result is {params:{addToNew:string}, content:PsetOpt JSON}.
 * parseMore always fails because this list has no paging.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.set

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetOpt
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetOptItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_PLAYLIST_PARSE
import com.lanreza.vidmate.dex.ut.result.VIDEO_PLAYLIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class SetAnalyser : AbsAnalyser(){
    /**
     * Unlike the watch-later analyser, no extra array argument is passed to parseError.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val collectPlaylistsArray = JsonPathUtils.getJSONArray(
            PATH_CONTENT_COLLECT_PLAYLISTS_ARRAY,
            response
        )
        // A response without playlists fails the whole parse, even if it holds a create endpoint.
        if (JsonUtils.isEmpty(collectPlaylistsArray)) {
            return failed(VIDEO_PLAYLIST_PARSE, "playlists is empty", response)
        }

        val list: MutableList<PsetOptItem> = mutableListOf()
        for (i in 0 until collectPlaylistsArray!!.length()) {
            val item = collectPlaylistsArray.getJSONObject(i)
            val collectId = JsonPathUtils.getString(PATH_CONTENT_COLLECT_ID, item)
            val collectTitle = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_TITLE,
                item
            )
            // Compared case-insensitively to PRIVATE: "private" or "PRIVATE" give true, and
            // "PUBLIC", "UNLISTED" or null give false.
            val collectPrivacy = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_PRIVACY,
                item
            )
            // Feeds isContains: "ALL" gives true, while "NONE", "none" or an empty string give
            // false. Any value other than NONE counts as contained.
            val collectContainsSelect: String =
                JsonPathUtils.getString(PATH_CONTENT_COLLECT_CONTAINS_SELECT, item)

            // 是否是私有列表
            val isPrivate = "PRIVATE".equals(collectPrivacy, ignoreCase = true)

            // 是否包含收藏视频: true-已收藏、false-未收藏
            val isContains = collectContainsSelect.isNotEmpty() &&
                    !"NONE".equals(collectContainsSelect, ignoreCase = true)

            // These three fields describe the add-to-playlist action for this entry.
            val clickTrackingParams = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_CLICK_TRACKING_PARAMS,
                item
            )
            val url = JsonPathUtils.getString(PATH_CONTENT_COLLECT_URL, item)
            val endpoint = JsonPathUtils.getString(PATH_CONTENT_COLLECT_ENDPOINT, item)
            // These mirror the add fields but read from removeFromPlaylistServiceEndpoint.
            val clickTrackingParamsRem = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_CLICK_TRACKING_PARAMS_REM, item
            )
            val urlRem = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_URL_REM, item
            )
            val endpointRem = JsonPathUtils.getString(
                PATH_CONTENT_COLLECT_ENDPOINT_REM, item
            )
            val collectItem = PsetOptItem()
            collectItem.id = collectId
            collectItem.title = collectTitle
            collectItem.isPrivacy = isPrivate
            collectItem.isContains = isContains
            // Add and remove each get their own ServiceEndpoint instance, so they never share
            // state.
            val addServiceEndpoint =
                PsetOptItem.ServiceEndpoint()
            addServiceEndpoint.trackingParams = clickTrackingParams
            addServiceEndpoint.url = url
            addServiceEndpoint.endpoint = endpoint
            collectItem.addServiceEndpoint = addServiceEndpoint
            val removeServiceEndpoint =
                PsetOptItem.ServiceEndpoint()
            removeServiceEndpoint.trackingParams = clickTrackingParamsRem
            removeServiceEndpoint.url = urlRem
            removeServiceEndpoint.endpoint = endpointRem
            collectItem.removeServiceEndpoint = removeServiceEndpoint
            list.add(collectItem)
        }

        // 解析create playlist endpoint
        val serviceEndpoint = response
            .optJSONArray("contents")
            ?.optJSONObject(0)?.optJSONObject("addToPlaylistRenderer")?.optJSONArray("actions")
            ?.optJSONObject(0)
            ?.optJSONObject("addToPlaylistCreateRenderer")?.optJSONObject("serviceEndpoint")

        // Looks only at the first contents element and its first action. If any link is missing,
        // for example actions[0] is not a create renderer, apiUrl, clickTrackingParams and the
        // endpoint all become "".
        val apiUrl = serviceEndpoint?.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata")?.optString("apiUrl")?:""
        val clickTrackingParams = serviceEndpoint?.optString("clickTrackingParams")?: ""
        // The nested endpoint object is flattened to a JSON string, so it ends up as a string
        // inside the addToNew string.
        val createPlaylistServiceEndpoint = serviceEndpoint?.optJSONObject("createPlaylistServiceEndpoint")?.toString()?:""

        // Always has all three keys, even when every value is empty.
        val endpoint = JSONObject()
        endpoint.put("url", apiUrl)
        endpoint.put("clickTrackingParams", clickTrackingParams)
        endpoint.put("endpoint", createPlaylistServiceEndpoint)
        // addToNew is stored as a serialized string, not as an object, so consumers must decode
        // it, and decode its endpoint field a second time.
        val addToNew = endpoint.toString()
        val params = JsonObject()
        params.addProperty("addToNew", addToNew)
        val jsonParam = JsonObject()
        jsonParam.add("params", params)
        val set = PsetOpt()
        set.optionItemList = list
        jsonParam.add("content", set.convertToJson())
        return AnalyseHelper.parseSuccess(jsonParam)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Always returns a failure: the option list comes in a single response.
        return failed(VIDEO_PLAYLIST_PARSE_MORE, "no more", response)
    }

    /**
     * The playlists path is resolved against the whole response. Every other path is resolved
     * against a single playlist entry.
     */
    companion object {

        //收藏列表
        private const val PATH_CONTENT_COLLECT_PLAYLISTS_ARRAY = "contents.addToPlaylistRenderer.playlists"
        private const val PATH_CONTENT_COLLECT_ID =
                "playlistAddToOptionRenderer.playlistId"
        private const val PATH_CONTENT_COLLECT_TITLE =
                "playlistAddToOptionRenderer.title.simpleText"
        private const val PATH_CONTENT_COLLECT_PRIVACY =
                "playlistAddToOptionRenderer.privacy"
        private const val PATH_CONTENT_COLLECT_CONTAINS_SELECT =
                "playlistAddToOptionRenderer.containsSelectedVideos"
        /**
         * Add and remove paths match except for addToPlaylistServiceEndpoint versus
         * removeFromPlaylistServiceEndpoint.
         */
        private const val PATH_CONTENT_COLLECT_CLICK_TRACKING_PARAMS =
                "playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.clickTrackingParams"
        private const val PATH_CONTENT_COLLECT_ENDPOINT =
                "playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.playlistEditEndpoint"
        private const val PATH_CONTENT_COLLECT_URL =
                "playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl"
        private const val PATH_CONTENT_COLLECT_CLICK_TRACKING_PARAMS_REM =
                "playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.clickTrackingParams"
        private const val PATH_CONTENT_COLLECT_ENDPOINT_REM =
                "playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.playlistEditEndpoint"
        private const val PATH_CONTENT_COLLECT_URL_REM =
                "playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl"
    }
}
