package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Detail
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.constants.UtUrl
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject

/**
 * A video's detail, as {"content": {...}}. The next response (or the watch page's data) gives the
 * title, description, channel, like and subscribe actions, related videos and playlist; the player
 * response gives the streams, tracking urls, length and live flags, as PlayerAnalyser reads them.
 */
class NextHelper {

    /**
     * Both halves in one detail, merged as video.download merges them: where both give a field the
     * player's value stands, and the player's actions follow the next response's.
     */
    suspend fun parseNextAndPlayer(requestParam: JsonObject, next: JSONObject, player: JSONObject, token: String): JsonObject {
        val nextResult = AnalyseHelper.parseSuccess(NextResponseParseHelper().parseNextResponse(requestParam, next))
        val playerResult = AnalyseHelper.parseSuccess(playerContent(requestParam, player, token))
        return NPlayerCombine.combine(nextResult, playerResult).getAsJsonObject("data")
    }

    suspend fun parsePlayerResponse(requestParam: JsonObject, response: JSONObject): JsonObject =
        playerContent(requestParam, response, HomePageHelper.getXsrfToken())

    private suspend fun playerContent(requestParam: JsonObject, player: JSONObject, xsrfToken: String): JsonObject {
        val analyser = PlayerAnalyser()
        analyser.parseLoggedIn(player)
        val videoDetail = JsonObject()
        analyser.parseVideoDetail(JsonUtils.getString(requestParam, "url"), videoDetail, player)
        analyser.analyse(requestParam, player, videoDetail, xsrfToken)
        return JsonObject().apply { add("content", videoDetail) }
    }

    /** Reads a next response into the fields of a Detail that it gives. */
    class NextResponseParseHelper {

        /**
         * Only the fields a next response gives are kept, so that merged with a player's content
         * (NPOper, NPlayerCombine) they leave the player's own fields as they are.
         */
        fun parseNextResponse(requestParam: JsonObject, response: JSONObject): JsonObject {
            val detail = Detail(fromNext = true)
            fill(detail, response)
            val json = detail.convertToJson()
            json.keySet().retainAll(NEXT_KEYS)
            return JsonObject().apply {
                add("content", json)
                add("params", relatedPage(JsonUtils.getString(requestParam, "url"), response))
            }
        }

        /**
         * The related videos' continuation as the nextPage that video.relatedVideo reads, as its
         * own answers hand out the pages after it.
         */
        private fun relatedPage(videoUrl: String, response: JSONObject) = JsonObject().apply {
            val more = JsonObject()
            val parser = PRelatedVideoParser()
            val results = JsonPathUtils.getArray("contents.twoColumnWatchNextResults.secondaryResults.secondaryResults.results", response)
            for (i in 0 until (results?.length() ?: 0)) {
                results!!.optJSONObject(i)?.let { parser.parseContinuationParam(videoUrl, it, more) }
            }
            addProperty("nextPage", JsonUtils.toJsonString(more))
        }

        private fun fill(detail: Detail, response: JSONObject) {
            val watchNext = response.optJSONObject("contents")?.optJSONObject("twoColumnWatchNextResults")
            val contents = JsonPathUtils.getArray("results.results.contents", watchNext)
            JsonPathUtils.getObject("videoPrimaryInfoRenderer", contents)?.let { fillPrimary(detail, it) }
            JsonPathUtils.getObject("videoSecondaryInfoRenderer", contents)?.let { fillSecondary(detail, it) }
            fillComments(detail, contents)
            detail.videoItemList = relatedVideos(JsonPathUtils.getArray("secondaryResults.secondaryResults.results", watchNext))
            JsonPathUtils.getObject("playlist.playlist", watchNext)?.let { fillPlaylist(detail, it) }
        }

        private fun fillPrimary(detail: Detail, primary: JSONObject) {
            detail.title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", primary))
            val viewCount = JsonPathUtils.getObject("viewCount.videoViewCountRenderer", primary)
            detail.viewCount = digits(JsonPathUtils.getString("viewCount.simpleText", viewCount)
                .ifEmpty { BaseAnalyser.parseRuns(JsonPathUtils.getArray("viewCount.runs", viewCount)) })
            detail.shortViewCount = JsonPathUtils.getString("shortViewCount.simpleText", viewCount)
            detail.publishAt = JsonPathUtils.getString("dateText.simpleText", primary)
            val buttons = JsonPathUtils.getArray("videoActions.menuRenderer.topLevelButtons", primary)
            JsonPathUtils.getObject("segmentedLikeDislikeButtonRenderer.likeButton.toggleButtonRenderer", buttons)?.let { like ->
                detail.isLiked = like.optBoolean("isToggled")
                detail.likeCount = digits(JsonPathUtils.getString("defaultText.accessibility.accessibilityData.label", like))
                detail.shortLikeCount = JsonPathUtils.getString("defaultText.simpleText", like)
                detail.toggledLikeClickTrackingParams = JsonPathUtils.getString("defaultServiceEndpoint.clickTrackingParams", like)
                detail.likeUrl = apiUrl(like.optJSONObject("defaultServiceEndpoint"))
                detail.likeParams = JsonPathUtils.getString("defaultServiceEndpoint.likeEndpoint", like)
                detail.removeLikeUrl = apiUrl(like.optJSONObject("toggledServiceEndpoint"))
                detail.removeLikeParams = JsonPathUtils.getString("toggledServiceEndpoint.likeEndpoint", like)
            }
            JsonPathUtils.getObject("segmentedLikeDislikeButtonRenderer.dislikeButton.toggleButtonRenderer", buttons)?.let { dislike ->
                detail.isDisliked = dislike.optBoolean("isToggled")
                detail.toggledDislikeClickTrackingParams = JsonPathUtils.getString("defaultServiceEndpoint.clickTrackingParams", dislike)
                detail.dislikeUrl = apiUrl(dislike.optJSONObject("defaultServiceEndpoint"))
                detail.dislikeParams = JsonPathUtils.getString("defaultServiceEndpoint.likeEndpoint", dislike)
                detail.removeDislikeUrl = apiUrl(dislike.optJSONObject("toggledServiceEndpoint"))
                detail.removeDislikeParams = JsonPathUtils.getString("toggledServiceEndpoint.likeEndpoint", dislike)
            }
        }

        private fun fillSecondary(detail: Detail, secondary: JSONObject) {
            val owner = JsonPathUtils.getObject("owner.videoOwnerRenderer", secondary)
            detail.channelName = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", owner))
            detail.channelId = JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.browseId", owner)
            val channelPath = JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.canonicalBaseUrl", owner)
            detail.channelUrl = if (channelPath.isEmpty()) "" else "https://www.youtube.com$channelPath"
            detail.channelIcon = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.thumbnails", owner))
            detail.subscriberCount = JsonPathUtils.getString("subscriberCountText.simpleText", owner)
            val description = secondary.optJSONObject("attributedDescription")
            detail.des = VideoDetailInfoParseHelper.parseStrDescription(
                JsonUtils.optString(description, "content"), description?.optJSONArray("commandRuns")
            ).ifEmpty { JsonUtils.optString(description, "content") }
            JsonPathUtils.getObject("subscribeButton.subscribeButtonRenderer", secondary)?.let { subscribe ->
                detail.isSubscribed = subscribe.optBoolean("subscribed")
                val on = subscribe.optJSONArray("onSubscribeEndpoints")?.optJSONObject(0)
                detail.subscribeUrl = apiUrl(on)
                detail.subscribeClickParams = JsonUtils.optString(on, "clickTrackingParams")
                detail.subscribeParam = JsonPathUtils.getString("subscribeEndpoint", on)
                val off = JsonPathUtils.getObject(
                    "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup" +
                        ".confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", subscribe
                )
                detail.unsubscribeUrl = apiUrl(off)
                detail.unsubscribeClickParams = JsonUtils.optString(off, "clickTrackingParams")
                detail.unsubscribeParam = JsonPathUtils.getString("unsubscribeEndpoint", off)
            }
        }

        /** The comments entry; a message in its place says comments are turned off. */
        private fun fillComments(detail: Detail, contents: JSONArray?) {
            val header = JsonPathUtils.getObject("itemSectionRenderer.contents.commentsEntryPointHeaderRenderer", contents)
            if (header != null) {
                detail.commentsText = BaseAnalyser.parseRuns(JsonPathUtils.getArray("headerText.runs", header))
                detail.commentsCount = JsonPathUtils.getString("commentCount.simpleText", header)
                return
            }
            JsonPathUtils.getObject("itemSectionRenderer.contents.messageRenderer", contents)?.let {
                detail.commentsDisabled = true
                detail.commentsText = BaseAnalyser.parseRuns(JsonPathUtils.getArray("text.runs", it))
            }
        }

        private fun relatedVideos(results: JSONArray?): List<Base> =
            (0 until (results?.length() ?: 0)).mapNotNull { i ->
                results!!.optJSONObject(i)?.takeIf { it.has("compactVideoRenderer") }?.let { BaseAnalyser.parseVideoItem(it) }
            }

        private fun fillPlaylist(detail: Detail, playlist: JSONObject) {
            detail.playlistInfo.apply {
                id = playlist.optString("playlistId")
                title = playlist.optString("title")
                url = if (id.isEmpty()) "" else UtUrl.URL_YTB_PLAYLIST_DETAIL + "list=$id"
                channelName = JsonPathUtils.getString("ownerName.simpleText", playlist)
                videoCount = playlist.optString("totalVideos")
                val items = playlist.optJSONArray("contents")
                for (i in 0 until (items?.length() ?: 0)) {
                    items!!.optJSONObject(i)?.let { BaseAnalyser.parseVideoItem(it) }?.let { videoList.add(it) }
                }
            }
        }

        private fun apiUrl(endpoint: JSONObject?) = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", endpoint)

        /** "1,234 views" -> 1234; 0 without digits. */
        private fun digits(text: String): Long = text.filter { it.isDigit() }.toLongOrNull() ?: 0L

        private companion object {
            val NEXT_KEYS = setOf(
                "title", "desc", "viewCount", "shortViewCount", "publishAt", "isLiked", "likeCount", "shortLikeCount",
                "isDisliked", "channelId", "channelUrl", "channelImage", "channelName", "subscriberCount", "isSubscribed",
                "videoItemList", "commentsText", "commentsCount", "commentsDisabled", "playlistInfo", "actions"
            )
        }
    }
}
