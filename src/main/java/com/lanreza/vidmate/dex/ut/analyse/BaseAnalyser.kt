package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem
import com.lanreza.vidmate.dex.ut.analyse.data.action.INDIFFERENT
import com.lanreza.vidmate.dex.ut.analyse.data.channel.TabData
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ActionData
import com.lanreza.vidmate.dex.ut.analyse.data.comm.MsgData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.media.ItemOption
import com.lanreza.vidmate.dex.ut.analyse.data.media.ShortVideoItem
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.MusicUrlUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData as ChannelItemData
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData as CommentItemData

/**
 * Parsers of the YouTube web and music renderers that many pages share. Each takes the org.json
 * object the caller found (the renderer itself, or the object holding it under its renderer key,
 * as each function says) and fills the library's models. Nothing throws on missing keys: text
 * comes back "" and an entry without its id gives null.
 */
object BaseAnalyser {

    private const val YOUTUBE = "https://www.youtube.com"

    /** One service endpoint: where it posts, its tracking params and the value found at [key]. */
    private class Endpoint(endpoint: Any?, key: String) {
        val url = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", endpoint)
        val trackingParams = JsonPathUtils.getString("clickTrackingParams", endpoint)
        val value = JsonPathUtils.getString(key, endpoint)
    }

    /** The first of [keys] that [holder] has, with its renderer object. */
    private fun renderer(holder: JSONObject?, vararg keys: String): Pair<String, JSONObject>? {
        for (key in keys) {
            holder?.optJSONObject(key)?.let { return key to it }
        }
        return null
    }

    /** A text object at [path]: its simpleText, else its runs joined. */
    private fun text(path: String, root: JSONObject?): String {
        val textObj = JsonPathUtils.getObject(path, root) ?: return ""
        return textObj.optString("simpleText").ifEmpty { parseRuns(textObj.optJSONArray("runs")) }
    }

    // ------------------------------------------------------------------------------- text, images

    /** The texts of [runs] joined, "" for none. */
    fun parseRuns(runs: JSONArray?): String {
        val text = StringBuilder()
        for (i in 0 until (runs?.length() ?: 0)) {
            text.append(runs!!.optJSONObject(i)?.optString("text") ?: "")
        }
        return text.toString()
    }

    /** Runs given as their JSON text (what JsonPathUtils.getString returns for an array). */
    fun parseRuns(runs: String): String = parseRuns(runCatching { JSONArray(runs) }.getOrNull())

    /**
     * The url of the largest of [thumbnails] (by width x height; the later one on a tie, so a list
     * without sizes gives its last). Protocol-relative urls get "https:".
     */
    fun parseBiggerThumbnail(thumbnails: JSONArray?): String {
        var url = ""
        var area = -1
        for (i in 0 until (thumbnails?.length() ?: 0)) {
            val thumbnail = thumbnails!!.optJSONObject(i) ?: continue
            val size = thumbnail.optInt("width") * thumbnail.optInt("height")
            if (size >= area) {
                area = size
                url = thumbnail.optString("url")
            }
        }
        return if (url.startsWith("//")) "https:$url" else url
    }

    /** The endpoint's "thumbnail.thumbnails" as a Gson array (empty when missing). */
    fun parseThumbnails(endpoint: JSONObject): JsonElement =
        JsonParser.parseString(JsonPathUtils.getArray("thumbnail.thumbnails", endpoint)?.toString() ?: "[]")

    /**
     * The address a navigation endpoint leads to: an outside link (unwrapped from YouTube's
     * /redirect?q=), or the page's path made absolute. "" when it has neither.
     */
    fun getUrlFromNavigationEndpoint(endpoint: JSONObject?): String {
        var url = JsonPathUtils.getString("urlEndpoint.url", endpoint)
            .ifEmpty { JsonPathUtils.getString("commandMetadata.webCommandMetadata.url", endpoint) }
        if (url.startsWith("/")) url = YOUTUBE + url
        if (url.startsWith("$YOUTUBE/redirect?")) {
            url.substringAfter('?').split('&').firstOrNull { it.startsWith("q=") }?.let {
                return URLDecoder.decode(it.substring(2), "UTF-8")
            }
        }
        return url
    }

    // ------------------------------------------------------------------------------------ videos

    /**
     * A video from an object holding one of videoRenderer, gridVideoRenderer,
     * compactVideoRenderer, playlistVideoRenderer, playlistPanelVideoRenderer or reelItemRenderer
     * (a short, as ShortVideoItem). Null for anything else or a renderer without videoId.
     */
    fun parseVideoItem(holder: JSONObject?): Item? {
        val (key, video) = renderer(
            holder, "videoRenderer", "gridVideoRenderer", "compactVideoRenderer",
            "playlistVideoRenderer", "playlistPanelVideoRenderer", "reelItemRenderer"
        ) ?: return null
        val id = video.optString("videoId")
        if (id.isEmpty()) return null
        val item = if (key == "reelItemRenderer") {
            ShortVideoItem().apply {
                url = "$YOUTUBE/shorts/$id"
                title = text("headline", video)
            }
        } else {
            Item().apply {
                url = "$YOUTUBE/watch?v=$id"
                title = text("title", video)
            }
        }
        item.id = id
        item.image = parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.thumbnails", video))
        item.movingImage = parseBiggerThumbnail(
            JsonPathUtils.getArray("richThumbnail.movingThumbnailRenderer.movingThumbnailDetails.thumbnails", video)
        )
        item.desc = text("descriptionSnippet", video).ifEmpty { text("detailedMetadataSnippets.snippetText", video) }
        item.publishedAt = text("publishedTimeText", video)
        item.duration = text("lengthText", video)
            .ifEmpty { text("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text", video) }
        item.viewCount = text("shortViewCountText", video).ifEmpty { text("viewCountText", video) }

        val byline = renderer(video, "longBylineText", "ownerText", "shortBylineText")?.second
        val channelEndpoint = JsonPathUtils.getObject("runs.navigationEndpoint", byline)
        item.channelName = JsonPathUtils.getString("runs.text", byline)
        item.channelId = JsonPathUtils.getString("browseEndpoint.browseId", channelEndpoint)
        item.channelUrl = getUrlFromNavigationEndpoint(channelEndpoint)
        item.channelImage = parseBiggerThumbnail(
            JsonPathUtils.getArray("channelThumbnailSupportedRenderers.channelThumbnailWithLinkRenderer.thumbnail.thumbnails", video)
                ?: JsonPathUtils.getArray("channelThumbnail.thumbnails", video)
        )

        item.percentWatched = JsonPathUtils.getString(
            "thumbnailOverlays.thumbnailOverlayResumePlaybackRenderer.percentDurationWatched", video
        ).toIntOrNull() ?: 0
        item.startSeconds = JsonPathUtils.getString("navigationEndpoint.watchEndpoint.startTimeSeconds", video)
            .toIntOrNull() ?: 0
        item.isLive = JsonPathUtils.getString("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.style", video) == "LIVE" ||
                JsonPathUtils.getString("badges.metadataBadgeRenderer.style", video) == "BADGE_STYLE_TYPE_LIVE_NOW"

        // The watch-later button on the thumbnail: add when untoggled, remove when toggled.
        val toggle = JsonPathUtils.getObject("thumbnailOverlays.thumbnailOverlayToggleButtonRenderer", video)
        if (JsonPathUtils.getString("untoggledIcon.iconType", toggle) == "WATCH_LATER") {
            item.isWatchLater = toggle!!.optBoolean("isToggled")
            val add = Endpoint(toggle.optJSONObject("untoggledServiceEndpoint"), "playlistEditEndpoint")
            item.watchLaterUrl = add.url
            item.watchLaterTrackingParams = add.trackingParams
            item.watchLaterEndPoint = add.value
            val remove = Endpoint(toggle.optJSONObject("toggledServiceEndpoint"), "playlistEditEndpoint")
            item.removeWatchLaterUrl = remove.url
            item.removeWatchLaterTrackingParams = remove.trackingParams
            item.removeWatchLaterEndPoint = remove.value
        }
        return item
    }

    /**
     * Adds to [item] one option per server action of a video's menu (menuRenderer.items): each
     * menuServiceItemRenderer whose serviceEndpoint posts somewhere, typed by its icon
     * (WATCH_LATER, PLAYLIST_ADD, NOT_INTERESTED ...), with the endpoint's inner object as its
     * endpoint (a feedback entry's token). Watch-later and save-to-playlist entries also fill the
     * item's own fields for them.
     */
    fun parseMenu(item: Item, menuItems: JSONArray?) {
        for (i in 0 until (menuItems?.length() ?: 0)) {
            val menu = menuItems!!.optJSONObject(i)?.optJSONObject("menuServiceItemRenderer") ?: continue
            val type = JsonPathUtils.getString("icon.iconType", menu)
            val serviceEndpoint = menu.optJSONObject("serviceEndpoint") ?: continue
            val key = serviceEndpoint.keys().asSequence()
                .firstOrNull { it != "clickTrackingParams" && it != "commandMetadata" } ?: continue
            // A feedback entry (NOT_INTERESTED ...) is for video.notInterested, which reads the bare
            // token and a path without its leading "/".
            val feedback = key == "feedbackEndpoint"
            val endpoint = Endpoint(serviceEndpoint, if (feedback) "$key.feedbackToken" else key)
            if (type.isEmpty() || endpoint.url.isEmpty()) continue

            if (key == "addToPlaylistServiceEndpoint") {
                item.playlistUrl = endpoint.url
                item.playlistTrackingParams = endpoint.trackingParams
                item.playlistEndPoint = endpoint.value
            } else if (key == "playlistEditEndpoint" && JsonPathUtils.getString("playlistEditEndpoint.playlistId", serviceEndpoint) == "WL") {
                if (JsonPathUtils.getString("playlistEditEndpoint.actions.action", serviceEndpoint) == "ACTION_ADD_VIDEO") {
                    item.watchLaterUrl = endpoint.url
                    item.watchLaterTrackingParams = endpoint.trackingParams
                    item.watchLaterEndPoint = endpoint.value
                } else {
                    item.removeWatchLaterUrl = endpoint.url
                    item.removeWatchLaterTrackingParams = endpoint.trackingParams
                    item.removeWatchLaterEndPoint = endpoint.value
                }
            }
            item.optionList.add(ItemOption().apply {
                this.type = type
                url = if (feedback) endpoint.url.removePrefix("/") else endpoint.url
                trackingParams = endpoint.trackingParams
                endPoint = endpoint.value
            })
        }
    }

    // ------------------------------------------------------------------ playlists, mixes, channels

    /** A playlist from an object holding playlistRenderer, gridPlaylistRenderer or compactPlaylistRenderer. */
    fun parsePlaylistItem(holder: JSONObject?): PsetItem? {
        val playlist = renderer(holder, "playlistRenderer", "gridPlaylistRenderer", "compactPlaylistRenderer")?.second
        return fillPlaylist(PsetItem(), playlist)?.apply {
            url = "$YOUTUBE/playlist?list=$id"
            browserId = "VL$id"
        }
    }

    /** A mix from an object holding radioRenderer, gridRadioRenderer or compactRadioRenderer. */
    fun parseMixItem(holder: JSONObject?): MixItem? {
        val mix = renderer(holder, "radioRenderer", "gridRadioRenderer", "compactRadioRenderer")?.second
        return fillPlaylist(MixItem(), mix)?.apply {
            url = getUrlFromNavigationEndpoint(mix!!.optJSONObject("navigationEndpoint"))
        }
    }

    /** What playlists and mixes share; null without a playlistId. */
    private fun <T : PsetItem> fillPlaylist(item: T, playlist: JSONObject?): T? {
        val id = playlist?.optString("playlistId") ?: ""
        if (id.isEmpty()) return null
        item.id = id
        item.title = text("title", playlist)
        item.image = parseBiggerThumbnail(
            JsonPathUtils.getArray("thumbnail.thumbnails", playlist) ?: JsonPathUtils.getArray("thumbnails.thumbnails", playlist)
        )
        item.videoCount = text("videoCountShortText", playlist).ifEmpty { text("videoCountText", playlist) }
            .ifEmpty { playlist!!.optString("videoCount") }
        val byline = renderer(playlist, "longBylineText", "shortBylineText")?.second
        val channelEndpoint = JsonPathUtils.getObject("runs.navigationEndpoint", byline)
        item.channelName = JsonPathUtils.getString("runs.text", byline)
        item.channelId = JsonPathUtils.getString("browseEndpoint.browseId", channelEndpoint)
        item.channelUrl = getUrlFromNavigationEndpoint(channelEndpoint)
        return item
    }

    /**
     * A channel from an object holding channelRenderer or gridChannelRenderer, with its subscribe
     * and unsubscribe endpoints. Null (logged under [serviceName]) without a channelId.
     */
    fun parseChannelItem(holder: JSONObject?, serviceName: String): ChannelItemData? {
        val channel = renderer(holder, "channelRenderer", "gridChannelRenderer")?.second ?: return null
        val id = channel.optString("channelId")
        if (id.isEmpty()) {
            Logger.tag(serviceName).debug("channel item without channelId dropped")
            return null
        }
        val button = JsonPathUtils.getObject("subscribeButton.subscribeButtonRenderer", channel)
        val subscribe = Endpoint(button?.optJSONArray("onSubscribeEndpoints"), "subscribeEndpoint")
        val unsubscribe = Endpoint(
            JsonPathUtils.getObject(
                "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                button
            ), "unsubscribeEndpoint"
        )
        return ChannelItemData().apply {
            this.id = id
            url = getUrlFromNavigationEndpoint(channel.optJSONObject("navigationEndpoint")).ifEmpty { "$YOUTUBE/channel/$id" }
            image = parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.thumbnails", channel))
            title = text("title", channel)
            desc = text("descriptionSnippet", channel)
            subscriberCount = text("subscriberCountText", channel)
            videoCount = text("videoCountText", channel)
            isSubscribed = button?.optBoolean("subscribed") ?: false
            subscribeUrl = subscribe.url
            subscribeParam = subscribe.value
            subscribeClickParams = subscribe.trackingParams
            unsubscribeUrl = unsubscribe.url
            unsubscribeParam = unsubscribe.value
            unsubscribeClickParams = unsubscribe.trackingParams
        }
    }

    /**
     * The tabs of a channel's sub-menu (contentTypeSubMenuItems, or a sort menu's subMenuItems):
     * params holds the browseEndpoint that the channel requests read back.
     */
    fun parseChannelTabMenu(menuItems: JSONArray?): MutableList<TabData> {
        val tabs = mutableListOf<TabData>()
        for (i in 0 until (menuItems?.length() ?: 0)) {
            val menu = menuItems!!.optJSONObject(i) ?: continue
            val endpoint = menu.optJSONObject("navigationEndpoint") ?: continue
            tabs += TabData().apply {
                title = menu.optString("title")
                isSelected = menu.optBoolean("selected")
                url = getUrlFromNavigationEndpoint(endpoint)
                apiUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                channelId = JsonPathUtils.getString("browseEndpoint.browseId", endpoint)
                params = JsonPathUtils.getString("browseEndpoint", endpoint)
                clickTrackingParams = endpoint.optString("clickTrackingParams")
            }
        }
        return tabs
    }

    /**
     * The chips of a feedFilterChipBarRenderer as tabs: params holds {"continuation": token} of the
     * chip's continuationCommand.
     */
    fun parseChannelTabFromFeedFilter(chips: JSONArray): MutableList<TabData> {
        val tabs = mutableListOf<TabData>()
        for (i in 0 until chips.length()) {
            val chip = chips.optJSONObject(i)?.optJSONObject("chipCloudChipRenderer") ?: continue
            val endpoint = Endpoint(chip.optJSONObject("navigationEndpoint"), "continuationCommand.token")
            tabs += TabData().apply {
                title = text("text", chip)
                isSelected = chip.optBoolean("isSelected")
                apiUrl = endpoint.url
                params = JsonObject().apply { addProperty("continuation", endpoint.value) }.toString()
                clickTrackingParams = endpoint.trackingParams
            }
        }
        return tabs
    }

    /**
     * Puts the next page's "continuation" and "clickTrackingParams" into [out] when [item] is a
     * continuationItemRenderer (or has continuations.nextContinuationData) carrying both.
     */
    fun parseContinuationParam(item: JSONObject?, serviceName: String, out: JsonObject) {
        var endpoint = Endpoint(JsonPathUtils.getObject("continuationItemRenderer.continuationEndpoint", item), "continuationCommand.token")
        if (endpoint.value.isEmpty()) {
            endpoint = Endpoint(JsonPathUtils.getObject("continuations.nextContinuationData", item), "continuation")
        }
        if (endpoint.value.isNotEmpty() && endpoint.trackingParams.isNotEmpty()) {
            out.addProperty("continuation", endpoint.value)
            out.addProperty("clickTrackingParams", endpoint.trackingParams)
        } else if (item?.has("continuationItemRenderer") == true) {
            Logger.tag(serviceName).debug("continuation without token or clickTrackingParams")
        }
    }

    // ---------------------------------------------------------------------------------- comments

    /**
     * A comment from its commentRenderer, tied to [videoUrl] (callers of reply lists pass the
     * parent commentId there): author, text, counts, like/dislike toggles, and the reply, edit and
     * delete endpoints (edit only on the user's own comments, which is how isMyComment is told).
     */
    fun parseCommentItem(comment: JSONObject?, videoUrl: String?): CommentItemData {
        val item = CommentItemData()
        item.videoUrl = videoUrl ?: ""
        item.id = JsonPathUtils.getString("commentId", comment)
        item.channelName = text("authorText", comment)
        item.channelImage = parseBiggerThumbnail(JsonPathUtils.getArray("authorThumbnail.thumbnails", comment))
        item.channelId = JsonPathUtils.getString("authorEndpoint.browseEndpoint.browseId", comment)
        item.channelUrl = getUrlFromNavigationEndpoint(comment?.optJSONObject("authorEndpoint"))
        parseReplyRuns(JsonPathUtils.getArray("contentText.runs", comment), item)
        item.publishAt = text("publishedTimeText", comment)
        item.isLiked = comment?.optBoolean("isLiked") ?: false
        item.likeCount = text("voteCount", comment).ifEmpty { JsonPathUtils.getString("likeCount", comment) }
        item.replyCount = JsonPathUtils.getString("replyCount", comment)

        val buttons = JsonPathUtils.getObject("actionButtons.commentActionButtonsRenderer", comment)
        item.likeAction = parseCommentAction(buttons?.optJSONObject("likeButton"), "like")
        item.dislikeAction = parseCommentAction(buttons?.optJSONObject("dislikeButton"), "dislike")
        // The reply dialog comes with or without a "dialog" wrapper.
        val reply = Endpoint(
            JsonPathUtils.getObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", buttons)
                ?: JsonPathUtils.getObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", buttons),
            "createCommentReplyEndpoint.createReplyParams"
        )
        item.replyUrl = reply.url
        item.replyTrackingParams = reply.trackingParams
        item.replyReplyParams = reply.value

        val menuItems = JsonPathUtils.getArray("actionMenu.menuRenderer.items", comment)
        for (i in 0 until (menuItems?.length() ?: 0)) {
            val menu = menuItems!!.optJSONObject(i)?.optJSONObject("menuNavigationItemRenderer") ?: continue
            when (JsonPathUtils.getString("icon.iconType", menu)) {
                "EDIT" -> {
                    // A reply's edit dialog first, then a top-level comment's.
                    val edit = JsonPathUtils.getObject("navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", menu)
                        ?: JsonPathUtils.getObject("navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint", menu)
                    val update = Endpoint(edit, "updateCommentReplyEndpoint.updateReplyParams")
                    item.updateUrl = update.url
                    item.updateTrackingParams = update.trackingParams
                    item.updateParams = update.value.ifEmpty { JsonPathUtils.getString("updateCommentEndpoint.updateCommentParams", edit) }
                }
                "DELETE" -> {
                    val delete = Endpoint(
                        JsonPathUtils.getObject("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", menu),
                        "performCommentActionEndpoint.action"
                    )
                    item.deleteUrl = delete.url
                    item.deleteTrackingParams = delete.trackingParams
                    item.deleteParams = delete.value
                }
            }
        }
        item.isMyComment = item.updateUrl.isNotEmpty()
        return item
    }

    /**
     * A comment's like or dislike toggle ([type] "like" or "dislike"): the default endpoint
     * applies it (vote status LIKE/DISLIKE), the toggled one takes it back (INDIFFERENT).
     */
    fun parseCommentAction(button: JSONObject?, type: String): ActionData {
        val toggle = button?.optJSONObject("toggleButtonRenderer")
        val default = Endpoint(toggle?.optJSONObject("defaultServiceEndpoint"), "performCommentActionEndpoint.action")
        val toggled = Endpoint(toggle?.optJSONObject("toggledServiceEndpoint"), "performCommentActionEndpoint.action")
        return ActionData().apply {
            isToggled = toggle?.optBoolean("isToggled") ?: false
            defaultUrl = default.url
            defaultAction = default.value
            defaultTrackingParams = default.trackingParams
            defaultVoteStatus = type.uppercase()
            toggledUrl = toggled.url
            toggledAction = toggled.value
            toggledTrackingParams = toggled.trackingParams
            toggledVoteStatus = INDIFFERENT
        }
    }

    /**
     * Writes a comment's text into [item]: desc is the whole text, commentMsgList one entry per
     * run, with the channel a mention links to.
     */
    fun parseReplyRuns(runs: JSONArray?, item: CommentItemData) {
        item.desc = parseRuns(runs)
        val messages = mutableListOf<MsgData>()
        for (i in 0 until (runs?.length() ?: 0)) {
            val run = runs!!.optJSONObject(i) ?: continue
            val endpoint = run.optJSONObject("navigationEndpoint")
            messages += MsgData().apply {
                text = run.optString("text")
                channelId = JsonPathUtils.getString("browseEndpoint.browseId", endpoint)
                if (channelId.isNotEmpty()) channelUrl = getUrlFromNavigationEndpoint(endpoint)
            }
        }
        item.commentMsgList = messages
    }

    // ------------------------------------------------------------------------------------- music

    /**
     * A musicTwoRowItemRenderer: an artist or other channel page (ItemData), an album or playlist
     * (PsetItem), a mix (MixItem) or a song/video (Item), told by its navigationEndpoint.
     */
    fun parseMusicRowItem(row: JSONObject): Base? = musicItem(
        row.optJSONObject("navigationEndpoint"),
        parseRuns(JsonPathUtils.getArray("title.runs", row)),
        parseRuns(JsonPathUtils.getArray("subtitle.runs", row)),
        parseBiggerThumbnail(JsonPathUtils.getArray("thumbnailRenderer.musicThumbnailRenderer.thumbnail.thumbnails", row)),
        JsonPathUtils.getArray("menu.menuRenderer.items", row)
    )

    /**
     * A musicResponsiveListItemRenderer, of the same kinds as [parseMusicRowItem]: the first flex
     * column is the title, the others (joined by " • ") the desc. A song row has no
     * navigationEndpoint of its own: its play button's is used. [isChart] marks a row of a charts
     * page; such rows read the same way.
     */
    @Suppress("UNUSED_PARAMETER")
    fun parseMusicListItem(row: JSONObject, isChart: Boolean = false): Base? {
        val columns = musicColumns(row)
        return musicItem(
            row.optJSONObject("navigationEndpoint") ?: playEndpoint(row),
            columns.firstOrNull() ?: "",
            columns.drop(1).filter { it.isNotEmpty() }.joinToString(" • "),
            parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.musicThumbnailRenderer.thumbnail.thumbnails", row)),
            JsonPathUtils.getArray("menu.menuRenderer.items", row)
        )
    }

    /**
     * A track row of an album or playlist shelf (musicResponsiveListItemRenderer) as an Item; its
     * video id comes from playlistItemData or the play button. Null without one.
     */
    fun parseAlbumMusicItem(row: JSONObject): Base? {
        val videoId = JsonPathUtils.getString("playlistItemData.videoId", row)
            .ifEmpty { JsonPathUtils.getString("watchEndpoint.videoId", playEndpoint(row)) }
        if (videoId.isEmpty()) return null
        val columns = musicColumns(row)
        return Item().apply {
            id = videoId
            musicId = videoId
            url = "$YOUTUBE/watch?v=$videoId"
            title = columns.firstOrNull() ?: ""
            desc = columns.drop(1).filter { it.isNotEmpty() }.joinToString(" • ")
            image = parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.musicThumbnailRenderer.thumbnail.thumbnails", row))
            musicOptionList = parseMusicMenuActions(JsonPathUtils.getArray("menu.menuRenderer.items", row)) ?: listOf()
        }
    }

    private fun musicColumns(row: JSONObject): List<String> {
        val columns = row.optJSONArray("flexColumns") ?: return emptyList()
        return (0 until columns.length()).map {
            parseRuns(JsonPathUtils.getArray("musicResponsiveListItemFlexColumnRenderer.text.runs", columns.optJSONObject(it)))
        }
    }

    private fun playEndpoint(row: JSONObject): JSONObject? =
        JsonPathUtils.getObject("overlay.musicItemThumbnailOverlayRenderer.content.musicPlayButtonRenderer.playNavigationEndpoint", row)

    private fun musicItem(endpoint: JSONObject?, title: String, desc: String, image: String, menu: JSONArray?): Base? {
        val options = parseMusicMenuActions(menu) ?: listOf()
        val browseId = JsonPathUtils.getString("browseEndpoint.browseId", endpoint)
        if (browseId.isNotEmpty()) {
            val musicType = MusicItemType.getMusicItemType(
                JsonPathUtils.getString("browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", endpoint)
            )
            if (musicType == "playlist" || musicType == "album" || musicType == "audiobook") {
                val id = browseId.removePrefix("VL")
                return PsetItem().apply {
                    this.id = id
                    url = MusicUrlUtils.buildUrl(id)
                    this.title = title
                    this.desc = desc
                    this.image = image
                    browserId = browseId
                    musicId = browseId
                    musicItemType = musicType
                    musicOptionList = options
                    // The shape the music detail requests read back (as a shelf's moreButtonParams).
                    musicParams = JsonObject().apply {
                        addProperty("browseId", id)
                        addProperty("musicBrowseId", browseId)
                        addProperty("params", JsonPathUtils.getString("browseEndpoint.params", endpoint))
                        addProperty("clickTrackingParams", JsonPathUtils.getString("clickTrackingParams", endpoint))
                    }.toString()
                }
            }
            return ChannelItemData().apply {
                id = browseId
                url = "$YOUTUBE/channel/$browseId"
                this.title = title
                this.desc = desc
                this.image = image
                subscriberCount = desc
                musicId = browseId
                musicItemType = musicType
                musicOptionList = options
            }
        }

        val videoId = JsonPathUtils.getString("watchEndpoint.videoId", endpoint)
        val playlistId = JsonPathUtils.getString("watchEndpoint.playlistId", endpoint)
            .ifEmpty { JsonPathUtils.getString("watchPlaylistEndpoint.playlistId", endpoint) }
        // A radio/mix plays a generated "RD..." list, or a whole list without a video.
        if (playlistId.isNotEmpty() && (videoId.isEmpty() || playlistId.startsWith("RD"))) {
            return MixItem().apply {
                id = playlistId
                url = if (videoId.isEmpty()) "$YOUTUBE/playlist?list=$playlistId"
                else "$YOUTUBE/watch?v=$videoId&list=$playlistId&start_radio=1"
                this.title = title
                this.desc = desc
                this.image = image
                musicId = playlistId
                musicOptionList = options
            }
        }
        if (videoId.isEmpty()) return null
        val videoType = JsonPathUtils.getString(
            "watchEndpoint.watchEndpointMusicSupportedConfigs.watchEndpointMusicConfig.musicVideoType", endpoint
        )
        return Item().apply {
            id = videoId
            url = if (playlistId.isEmpty()) "$YOUTUBE/watch?v=$videoId" else "$YOUTUBE/watch?v=$videoId&list=$playlistId"
            this.title = title
            this.desc = desc
            this.image = image
            musicId = videoId
            musicItemType = MusicItemType.getMusicItemType(videoType)
            isMusicVideo = videoType == "MUSIC_VIDEO_TYPE_OMV"
            musicOptionList = options
        }
    }

    /**
     * The actions of a music menu (menu.menuRenderer.items), each typed by its icon with its
     * endpoint as params; a toggle entry gives two, its default (isDefault) and its toggled one.
     * Null for a missing or empty menu.
     */
    fun parseMusicMenuActions(menuItems: JSONArray?): List<ActionItem>? {
        if (menuItems == null || menuItems.length() == 0) return null
        val actions = mutableListOf<ActionItem>()
        fun add(type: String, endpoint: JSONObject?, isDefault: Boolean) {
            if (type.isEmpty() || endpoint == null) return
            actions += ActionItem().apply {
                this.type = type
                this.isDefault = isDefault
                params = endpoint.toString()
            }
        }
        for (i in 0 until menuItems.length()) {
            val menu = menuItems.optJSONObject(i) ?: continue
            menu.optJSONObject("menuNavigationItemRenderer")?.let {
                add(JsonPathUtils.getString("icon.iconType", it), it.optJSONObject("navigationEndpoint"), true)
            }
            menu.optJSONObject("menuServiceItemRenderer")?.let {
                add(JsonPathUtils.getString("icon.iconType", it), it.optJSONObject("serviceEndpoint"), true)
            }
            menu.optJSONObject("toggleMenuServiceItemRenderer")?.let {
                add(JsonPathUtils.getString("defaultIcon.iconType", it), it.optJSONObject("defaultServiceEndpoint"), true)
                add(JsonPathUtils.getString("toggledIcon.iconType", it), it.optJSONObject("toggledServiceEndpoint"), false)
            }
        }
        return actions
    }

    /** The playlist id a music menu plays (its first watchPlaylistEndpoint), "" for none. */
    fun parseMusicPlaylistIdFromMenu(menuItems: JSONArray?): String =
        JsonPathUtils.getString("menuNavigationItemRenderer.navigationEndpoint.watchPlaylistEndpoint.playlistId", menuItems)
}
