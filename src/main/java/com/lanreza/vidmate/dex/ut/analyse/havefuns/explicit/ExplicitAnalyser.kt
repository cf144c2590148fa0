package com.lanreza.vidmate.dex.ut.analyse.havefuns.explicit

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.PLAYLIST_PARSE
import com.lanreza.vidmate.dex.ut.result.PLAYLIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a playlist page (browse VL<id>) into a PsetData: the header, its LIKE / REMOVE_LIKE /
 * DELETE actions (taken as params by playlist.updatePlaylist and playlist.deletePlaylist) and the
 * videos. A more page gives a PsetData holding only the videos. data = {params: {nextPage},
 * content}. Failures use PLAYLIST_PARSE (-240000), which the dispatcher passes on unchanged.
 */
internal class ExplicitAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val videos = JsonPathUtils.getArray(PATH_VIDEOS, response)
            ?: return failed(PLAYLIST_PARSE, "contents is empty", response)
        val pset = PsetData()
        JsonPathUtils.getObject("header.playlistHeaderRenderer", response)?.let { parseHeader(it, pset) }
        return result(pset, videos)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val videos = JsonPathUtils.getArray(PATH_MORE_VIDEOS, response)
            ?: return failed(PLAYLIST_PARSE_MORE, "continuationItems is empty", response)
        return result(PsetData(), videos)
    }

    private fun result(pset: PsetData, videos: JSONArray): JsonObject {
        val moreParam = JsonObject()
        for (i in 0 until videos.length()) {
            val video = videos.optJSONObject(i) ?: continue
            BaseAnalyser.parseContinuationParam(video, serviceName, moreParam)
            val item = BaseAnalyser.parseVideoItem(video) ?: continue
            BaseAnalyser.parseMenu(item, JsonPathUtils.getArray("playlistVideoRenderer.menu.menuRenderer.items", video))
            pset.videoList.add(item)
        }
        pset.hasMoreVideo = !JsonUtils.isEmpty(moreParam)
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.nextPage(moreParam)) })
            add("content", pset.convertToJson())
        })
    }

    private fun parseHeader(header: JSONObject, pset: PsetData) {
        pset.id = JsonPathUtils.getString("playlistId", header)
        pset.browserId = "VL${pset.id}"
        pset.url = UrlBuilder.buildPlaylistUrl(pset.id)
        pset.title = JsonPathUtils.getString("title.simpleText", header)
        pset.desc = JsonPathUtils.getString("descriptionText.simpleText", header)
        pset.image = BaseAnalyser.parseBiggerThumbnail(
            JsonPathUtils.getArray("playlistHeaderBanner.heroPlaylistThumbnailRenderer.thumbnail.thumbnails", header)
        )
        pset.channelName = JsonPathUtils.getString("ownerText.runs.text", header)
        pset.channelId = JsonPathUtils.getString("ownerText.runs.navigationEndpoint.browseEndpoint.browseId", header)
        pset.channelUrl = UrlBuilder.build(
            JsonPathUtils.getString("ownerText.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", header),
            serviceName
        )
        pset.videoCount = BaseAnalyser.parseRuns(JsonPathUtils.getArray("numVideosText.runs", header))
        pset.viewCount = JsonPathUtils.getString("viewCountText.simpleText", header)
        pset.privacySelected = JsonPathUtils.getString("privacy", header)
        // The bylines are video count, views, then "Last updated ..."; the last one is the time.
        val bylines = header.optJSONArray("byline")
        pset.lastUpdateTime = BaseAnalyser.parseRuns(
            JsonPathUtils.getArray("playlistBylineRenderer.text.runs", bylines?.optJSONObject(bylines.length() - 1))
        )

        // The save button likes the playlist; toggled, it removes the like.
        val save = JsonPathUtils.getObject("saveButton.toggleButtonRenderer", header)
        pset.isLike = save?.optBoolean("isToggled") ?: false
        save?.optJSONObject("defaultServiceEndpoint")?.let {
            pset.likeUrl = apiUrl(it)
            pset.likeTrackingParams = it.optString("clickTrackingParams")
            pset.likeEndpoint = JsonUtils.toJsonString(it.optJSONObject("likeEndpoint"))
        }
        save?.optJSONObject("toggledServiceEndpoint")?.let {
            pset.removeLikeUrl = apiUrl(it)
            pset.removeLikeTrackingParams = it.optString("clickTrackingParams")
            pset.removeLikeEndpoint = JsonUtils.toJsonString(it.optJSONObject("likeEndpoint"))
        }

        // Only an own playlist has DELETE in its menu, behind a confirm dialog.
        val menu = JsonPathUtils.getArray("moreActionsMenu.menuRenderer.items", header) ?: return
        for (i in 0 until menu.length()) {
            val entry = menu.optJSONObject(i)?.optJSONObject("menuNavigationItemRenderer") ?: continue
            if ("DELETE" != JsonPathUtils.getString("icon.iconType", entry)) continue
            val delete = JsonPathUtils.getObject(
                "navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                entry
            ) ?: continue
            pset.deleteUrl = apiUrl(delete)
            pset.deleteTrackingParams = delete.optString("clickTrackingParams")
            pset.deleteEndpoint = JsonUtils.toJsonString(delete.optJSONObject("deletePlaylistEndpoint"))
        }
    }

    private fun apiUrl(endpoint: JSONObject) = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", endpoint)

    companion object {
        private const val PATH_VIDEOS =
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents"
        private const val PATH_MORE_VIDEOS = "onResponseReceivedActions.appendContinuationItemsAction.continuationItems"
    }
}
