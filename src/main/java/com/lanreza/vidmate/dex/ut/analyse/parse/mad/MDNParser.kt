/*
 * Turns a music "next" JSON response into the payload the client gets, and also parses the
 * continuation pages that follow it. parse checks the tab list and reads the playlist title, the
 * next-radio token and the queue items from the first tab's queue panel. It then adds the current
 * video id and watch URLs, the thumbnail, the album, one descriptor per tab, the queue index and
 * the like actions. Each queue entry goes through createVideoItem, which builds the entry's watch
 * URL, menu options and music-video flag. parseMore reads only the continuation block. Both
 * methods put the Detail JSON under "content" and any next token under "params.nextPage", in the
 * continuation/clickTrackingParams shape that MDNReq reads for load-more requests.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Detail
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_DETAIL_NEXT
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import org.json.JSONArray
import org.json.JSONObject

class MDNParser : AbsAnalyser() {

    /**
     * Copies the token and tracking params of a continuationItemRenderer entry into moreParam.
     * Both are written only when both are non-empty, so moreParam never holds one without the
     * other.
     */
    private fun parseContinuationParam(continuationObj: JSONObject, moreParam: JsonObject) {
        val continuation = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", continuationObj)
        val clickTrackingParams = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", continuationObj)
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Builds Items from a playlist panel's "contents" array and skips every entry that has no
     * playlistPanelVideoRenderer.
     */
    private fun parseRecommendList(nextResponse: JSONObject): List<Item> {
        val recommendList = ArrayList<Item>()
        try {
            val contentArray = JsonPathUtils.getJSONArray("contents", nextResponse)
            if (!JsonUtils.isEmpty(contentArray)) {
                // The try wraps the whole loop. An exception from any entry, such as a non-object
                // element that getJSONObject rejects, discards the items built so far, and the
                // method returns an empty list.
                for (i in 0 until contentArray!!.length()) {
                    // 使用try，所有的视频如果出现错误，则无法解析当前视频
                    val itemObj = contentArray.getJSONObject(i)
                    if (itemObj.has("playlistPanelVideoRenderer")) {
                        createVideoItem(itemObj, recommendList)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.tag("PVideoDetailParser").error(e, "parseRecommendList exception")
            return ArrayList()
        }
        return recommendList
    }

    /**
     * Joins the "text" of each run into one HTML string. A run whose navigationEndpoint yields a
     * non-empty URL becomes an anchor around its text, and any other run is appended as plain
     * text. A null or empty array gives "".
     */
    private fun parseDescription(runArray: JSONArray?): String {
        if (JsonUtils.isEmpty(runArray)) {
            return ""
        }
        val sb = StringBuilder()
        for (i in 0 until runArray!!.length()) {
            val runObj = runArray.getJSONObject(i)
            val text = JsonUtils.getString(runObj, "text")
            if (runObj.has("navigationEndpoint")) {
                val url =
                    BaseAnalyser.getUrlFromNavigationEndpoint(runObj.getJSONObject("navigationEndpoint"))
                if (!TextUtils.isEmpty(url)) {
                    sb.append("<a href=\"")
                        .append(url).append("\">").append(text).append("</a>")
                    // continue skips the plain append below, so linked text is not written a
                    // second time.
                    continue
                }
            }
            sb.append(text)
        }
        val description = sb.toString()
        // Newlines become <br> and each pair of spaces becomes " &nbsp;", so "a" plus three spaces
        // plus "b" turns into "a &nbsp; b".
        return description.replace("\\n".toRegex(), "<br>").replace(" {2}".toRegex(), " &nbsp;")
    }

    /**
     * Sets the like flags on videoDetail and appends one action per recognised like endpoint to
     * actions. Nothing changes when the response has no likeButtonRenderer.
     */
    private fun parseLikeButton(
        actions: JsonArray,
        videoDetail: Detail,
        response: JSONObject
    ) {
        val likeButtonRenderer = JsonPathUtils.getJSONObject("playerOverlays.playerOverlayRenderer.actions.likeButtonRenderer", response)
        // LIKE sets liked only, DISLIKE sets disliked only, and INDIFFERENT clears both. Any other
        // likeStatus, including a missing one (optString gives ""), leaves both flags untouched.
        if (likeButtonRenderer != null) {
            // 1. 基础状态
            // unlike -> INDIFFERENT
            // dislike -> DISLIKE
            // like -> LIKE
            when (likeButtonRenderer.optString("likeStatus")) {
                "LIKE" -> {
                    videoDetail.isLiked = true
                    videoDetail.isDisliked = false
                }
                "INDIFFERENT" -> {
                    videoDetail.isLiked = false
                    videoDetail.isDisliked = false
                }
                "DISLIKE" -> {
                    videoDetail.isLiked = false
                    videoDetail.isDisliked = true
                }
            }

            // 2. get the params
            val trackingParam = likeButtonRenderer.optString("trackingParams")
            // A missing serviceEndpoints array adds no actions, and non-object elements inside it
            // are skipped.
            val serviceEndpoints: JSONArray? = likeButtonRenderer.optJSONArray("serviceEndpoints")
            serviceEndpoints?.let {
                for (i in 0 until it.length()) {
                    val serviceEndpointsObj = it.optJSONObject(i)
                    if (serviceEndpointsObj != null) {
                        // like click params
                        val likeEndpointParam: String =
                            JsonUtils.toJsonString(serviceEndpointsObj.optJSONObject("likeEndpoint"))
                        // The action name is the endpoint's own status, so a renderer with both
                        // LIKE and DISLIKE endpoints yields two actions. Each action carries the
                        // renderer's shared trackingParams and its whole likeEndpoint as a JSON
                        // string. Endpoints with any other status add nothing.
                        val action: String =
                            JsonUtils.getString(serviceEndpointsObj.optJSONObject("likeEndpoint"), "status")
                        when (action) {
                            "LIKE" -> {
                                ActionJsonHelper.addAction(
                                    actions, "LIKE",
                                    Pair("clickTrackingParams", trackingParam),
                                    Pair("endpoint", likeEndpointParam)
                                )
                            }
                            "INDIFFERENT" -> {
                                // unlike
                                ActionJsonHelper.addAction(
                                    actions, "INDIFFERENT",
                                    Pair("clickTrackingParams", trackingParam),
                                    Pair("endpoint", likeEndpointParam)
                                )
                            }
                            "DISLIKE" -> {
                                // dislike
                                ActionJsonHelper.addAction(
                                    actions, "DISLIKE",
                                    Pair("clickTrackingParams", trackingParam),
                                    Pair("endpoint", likeEndpointParam)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills recommendList from contentsArray and records a continuation token in moreParam when
     * the array holds a continuationItemRenderer entry.
     */
    private fun parseVideoItemList(
        contentsArray: JSONArray?,
        recommendList: MutableList<Item>,
        moreParam: JsonObject
    ) {
        if (!JsonUtils.isEmpty(contentsArray)) {
            // First pass: getJSONObject throws on a non-object element, and that exception
            // propagates out of this method.
            for (i in 0 until contentsArray!!.length()) {
                val itemObj = contentsArray.getJSONObject(i)
                createVideoItem(itemObj, recommendList)
            }
            // Second pass: optJSONObject skips non-object elements. Every element that
            // BaseAnalyser.parseVideoItem accepts is added, and an element with
            // continuationItemRenderer fills moreParam.
            for (i in 0 until contentsArray.length()) {
                val itemObj = contentsArray.optJSONObject(i) ?: continue
                // add recommend video item
                val item = BaseAnalyser.parseVideoItem(itemObj)
                item?.let { recommendList.add(item) }
                if (itemObj.has("continuationItemRenderer")) {
                    parseContinuationParam(itemObj, moreParam)
                }
            }
        }
    }

    /**
     * Converts one playlistPanelVideoRenderer entry into an Item and appends it. When
     * BaseAnalyser.parseVideoItem returns null, nothing is added.
     */
    private fun createVideoItem(itemObj: JSONObject, recommendList: MutableList<Item>) {
        val videoId: String =
            JsonPathUtils.getString("playlistPanelVideoRenderer.navigationEndpoint.watchEndpoint.videoId", itemObj)
        val playlistId: String =
            JsonPathUtils.getString("playlistPanelVideoRenderer.navigationEndpoint.watchEndpoint.playlistId", itemObj)
        val item = BaseAnalyser.parseVideoItem(itemObj)
        item?.let {
            // The watch URL gets a list parameter only when a playlistId exists. For example,
            // videoId "abc" with playlistId "PL1" gives v=abc&list=PL1, and with no playlistId it
            // gives just v=abc.
            it.url =
                if (playlistId.isEmpty()) "https://www.youtube.com/watch?v=$videoId" else "https://www.youtube.com/watch?v=$videoId&list=$playlistId"
            val menuItems = JsonPathUtils.getJSONArray("playlistPanelVideoRenderer.menu.menuRenderer.items", itemObj)
            val menuActionResult =
                BaseAnalyser.parseMusicMenuActions(
                    menuItems
                )
            // A null menu result keeps whatever musicOptionList the Item already has.
            if (menuActionResult != null) {
                it.musicOptionList = menuActionResult
            }
            val musicVideoTypeResult = JsonPathUtils.getString("playlistPanelVideoRenderer.navigationEndpoint.watchEndpoint.watchEndpointMusicSupportedConfigs.watchEndpointMusicConfig.musicVideoType", itemObj)
            // Only the exact value MUSIC_VIDEO_TYPE_OMV marks a music video. Any other type, or a
            // missing path, gives false.
            it.isMusicVideo = musicVideoTypeResult == "MUSIC_VIDEO_TYPE_OMV"
            recommendList.add(it)
        }
    }

    /**
     * Works like parseContinuationParam, but reads continuation and clickTrackingParams from the
     * top level of continuationObj. Both must be non-empty to be written.
     */
    private fun parseVideoDetailContinuationParam(continuationObj: JSONObject, moreParam: JsonObject) {
        val continuation = JsonPathUtils.getString("continuation", continuationObj)
        val clickTrackingParams = JsonPathUtils.getString("clickTrackingParams", continuationObj)
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Sets the detail id and builds one watch URL, the same way createVideoItem does, for both url
     * and originalUrl.
     */
    private fun parseVideoId(videoDetail: Detail, nextResponse: JSONObject) {
        val videoId = JsonPathUtils.getString("currentVideoEndpoint.watchEndpoint.videoId", nextResponse)
        val playlistId = JsonPathUtils.getString("currentVideoEndpoint.watchEndpoint.playlistId", nextResponse)
        videoDetail.id = videoId
        videoDetail.url = if (playlistId.isEmpty()) "https://www.youtube.com/watch?v=$videoId" else "https://www.youtube.com/watch?v=$videoId&list=$playlistId"
        videoDetail.originalUrl = if (playlistId.isEmpty()) "https://www.youtube.com/watch?v=$videoId" else "https://www.youtube.com/watch?v=$videoId&list=$playlistId"
    }

    /**
     * Error results come from AnalyseHelper.parseError with the caller's code and message. parse
     * uses MUSIC_DETAIL_NEXT for both of its early exits.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * parseLoggedIn is called on the raw response before any check, so it runs even when parsing
     * then fails.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        parseLoggedIn(response)
        // 1. 解析得到视频列表
        var recommendList: List<Item>? = null
        // 1.1.1 get the tabs
        val tabs =
            JsonPathUtils.getJSONArray(
                "contents.singleColumnMusicWatchNextResultsRenderer.tabbedRenderer.watchNextTabbedResultsRenderer.tabs",
                response
            )
        // A missing or empty tab list ends parsing here with an error result. After this check
        // tabs is non-null, which the descriptor loop below needs.
        if (tabs == null || tabs.length() == 0) {
            return failed(MUSIC_DETAIL_NEXT, "tabs is empty", response)
        }

        // 1.1.2 get the first item
        var currentItem: JSONObject = tabs.getJSONObject(0)
        // Only the first tab is read for the play queue. contentArray is used just to reject a
        // queue with no entries; the items themselves are parsed from the enclosing
        // playlistPanelRenderer below.
        val contentArray: JSONArray? =
            JsonPathUtils.getJSONArray("tabRenderer.content.musicQueueRenderer.content.playlistPanelRenderer.contents", currentItem)
        if (contentArray == null || !JsonUtils.isNotEmpty(contentArray)) {
            return failed(MUSIC_DETAIL_NEXT, "contentArray is empty", response)
        }

        // 2. parse title
        val videoDetail = Detail(true)
        var musicTitle = ""
        // The playlist title is the joined runs of the queue's titleText.
        musicTitle = BaseAnalyser.parseRuns(
            JsonPathUtils.getJSONArray("tabRenderer.content.musicQueueRenderer.content.playlistPanelRenderer.titleText.runs", currentItem)
        )
        // Token and tracking params for the next radio page. When the token is empty, no nextPage
        // is emitted at the end.
        val continuation =
            JsonPathUtils.getString("tabRenderer.content.musicQueueRenderer.content.playlistPanelRenderer.continuations.nextRadioContinuationData.continuation", currentItem)
        val clickTrackingParams =
            JsonPathUtils.getString("tabRenderer.content.musicQueueRenderer.content.playlistPanelRenderer.continuations.nextRadioContinuationData.clickTrackingParams", currentItem)

        var videoList: JSONObject? = null
        videoList =
            JsonPathUtils.getJSONObject("tabRenderer.content.musicQueueRenderer.content.playlistPanelRenderer", currentItem)
        // If the panel object is missing, recommendList stays null and the detail gets an empty
        // list.
        videoList?.let {
            recommendList = parseRecommendList(it)
        }


        // 3. parse video id
        parseVideoId(videoDetail, response)

        // 4. parse recommend list
        videoDetail.videoItemList = recommendList ?: ArrayList<Item>()

        // 2. parase the album image and title
        val image =
            BaseAnalyser.parseBiggerThumbnail(
                JsonPathUtils.getJSONArray(
                    "playerOverlays.playerOverlayRenderer.browserMediaSession.browserMediaSessionRenderer.thumbnailDetails.thumbnails",
                    response
                )
            )

        // The image comes from the media-session thumbnails in playerOverlays, not from the queue
        // entries.
        videoDetail.image = image

        val album =
            BaseAnalyser.parseRuns(
                JsonPathUtils.getJSONArray(
                    "playerOverlays.playerOverlayRenderer.browserMediaSession.browserMediaSessionRenderer.album.runs",
                    response
                )
            )

        // 5. get the tabs
        // jsonobject need to send to the client side

        val tabsArray = JsonArray()
        // Tab types are assigned by position and are not read from the response. Index 0 is
        // UPNEXT, 1 is LYRICS, 2 is RELATED, and any fourth or later tab is UNKNOWN.
        val tabType = arrayOf(
            "UPNEXT",
            "LYRICS",
            "RELATED"
        )

        for (i in 0 until tabs.length()) {
            currentItem = tabs.getJSONObject(i)
            val title = JsonPathUtils.getString("tabRenderer.title", currentItem)
            // unselectable defaults to false, so a tab is enabled unless its renderer explicitly
            // says otherwise.
            val disable = JsonPathUtils.getJSONObjectFromAny("tabRenderer", currentItem)
                .optBoolean("unselectable", false)
            val params =
                JsonPathUtils.getString("tabRenderer.endpoint.browseEndpoint.browseId", currentItem)
            val clickTracking =
                JsonPathUtils.getString("tabRenderer.endpoint.clickTrackingParams", currentItem)
            val type = if (i < tabType.size) tabType[i] else "UNKNOWN"

            val tabJsonObject = JsonObject()
            tabJsonObject.addProperty("title", title)
            tabJsonObject.addProperty("disable", disable)
            val paramsJsonObject = JsonObject()
            paramsJsonObject.addProperty("browseId", params)
            paramsJsonObject.addProperty(
                "clickTrackingParams",
                clickTracking
            )
            // params is stored as a JSON string rather than a nested object, for example
            // {"browseId":"X","clickTrackingParams":"Y"}.
            tabJsonObject.addProperty("params", paramsJsonObject.toString())
            tabJsonObject.addProperty("type", type)

            tabsArray.add(tabJsonObject)
        }

        // The queue index arrives as text and an empty value becomes "0". The toInt call below
        // throws NumberFormatException for any value that is not a decimal integer.
        var currentIndex = JsonPathUtils.getString("currentVideoEndpoint.watchEndpoint.index", response)
        if (TextUtils.isEmpty(currentIndex)) {
            currentIndex = "0"
        }

        val musicActions = JsonArray()
        // This must run before convertToJson, because it sets the like flags on videoDetail.
        parseLikeButton(musicActions, videoDetail, response)

        // jsonobject need to send to the client side
        val response = videoDetail.convertToJson()
        // From here on, "response" is the output JSON from convertToJson and shadows the raw
        // response parameter, so no raw field can be read below.
        response.add("tabs", tabsArray)
        response.addProperty("currentMusicIndex", currentIndex.toInt())
        response.addProperty("musicPlaylistTitle", musicTitle)
        response.addProperty("album", album)
        response.add("musicActions", musicActions)
        val result = JsonObject().apply {
            add("content", response)

            val params = JsonObject()

            // nextPage is itself a JSON string holding the token and its tracking params.
            // clickTrackingParams is written even when it is empty. "params" is always present,
            // and it is empty when there is no further page.
            if (continuation.isNotEmpty()) {
                val moreJsonObj = JsonObject()
                moreJsonObj.addProperty("continuation", continuation)
                moreJsonObj.addProperty("clickTrackingParams", clickTrackingParams)

                params.addProperty("nextPage", moreJsonObj.toString())
            }
            add("params", params)
        }

        return AnalyseHelper.parseSuccess(
            result
        )
    }

    /**
     * Parses a continuation page. Only the queue items and the next token are filled, so the
     * content lacks the tabs, album, index and action fields that parse adds. A response without
     * playlistPanelContinuation still succeeds, with an empty list.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // 1. 解析得到视频列表
        val videoDetail = Detail(true)
        val continuationContentJo =
            JsonPathUtils.getJSONObject("continuationContents.playlistPanelContinuation", response)
        val recommendList =
            continuationContentJo?.let { parseRecommendList(it) }
                ?: ArrayList()
        videoDetail.videoItemList = recommendList

        val continuation =
            JsonPathUtils.getString("continuationContents.playlistPanelContinuation.continuations.nextRadioContinuationData.continuation", response)
        val clickTrackingParams =
            JsonPathUtils.getString("continuationContents.playlistPanelContinuation.continuations.nextRadioContinuationData.clickTrackingParams", response)

        // As in parse, this shadows the raw response, which is why both continuation values are
        // read before it.
        val response = videoDetail.convertToJson()
        val result = JsonObject().apply {
            add("content", response)

            val params = JsonObject()

            // nextPage has the same shape as in parse. A page without a token ends the chain,
            // because no nextPage is emitted for it.
            if (continuation.isNotEmpty()) {
                val moreJsonObj = JsonObject()
                moreJsonObj.addProperty("continuation", continuation)
                moreJsonObj.addProperty("clickTrackingParams", clickTrackingParams)

                params.addProperty("nextPage", moreJsonObj.toString())
            }
            add("params", params)
        }

        return AnalyseHelper.parseSuccess(
            result
        )
    }
}
