/*
 * Parses a single channel page and its continuation pages into ChannelData results.
 * convertResponseToJsonBeforeParse turns the raw reply into JSON, either directly or by cutting
 * ytInitialData out of the HTML. parse walks the tabs of the first page for the header, videos and
 * subscribe and unsubscribe endpoints, while parseMore reads only appended continuation items and
 * channel metadata. Both share the two continuation helpers, which fill a JsonObject whose JSON
 * text becomes nextPage and whose non-emptiness sets hasMoreVideo; every failure goes through
 * failed.
 */
package com.lanreza.vidmate.dex.ut.analyse.medium

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ChannelData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PARSE
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

@Suppress("LocalVariableName")
/**
 * 单个 channel 解析
 */
class MediumAnalyser : AbsAnalyser() {

    /**
     * ytInitialData is cut out of the page HTML. Both spellings are tried: with spaces around "="
     * and without. The reply to a more request (POST browse) is JSON itself.
     */
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject? {
        // Only the very first character is checked, so a JSON reply with leading whitespace falls
        // through to the HTML search; when findJson yields null, so does this method.
        if (response.startsWith("{")) return JSONObject(response)
        return JsonPathUtils.findJson(response, "var ytInitialData = ", "var ytInitialData=")?.toJsonObject()
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A null tabs array, an empty one and a missing header each end in a CHANNEL_PARSE error;
        // only the empty array gets the distinct message tabArray is empty.
        val tabArray = JsonPathUtils.getJsonArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
        if (tabArray != null) {
            if (tabArray.length() > 0) {
                // The header is required: without c4TabbedHeaderRenderer no result is built, even
                // if the tabs hold videos.
                val header = JsonPathUtils.getJsonObject("header.c4TabbedHeaderRenderer", response)
                if (header != null) {
                    val channelId = header.optString("channelId")
                    val title = header.optString("title")
                    val avatarList = JsonPathUtils.getJsonArray("avatar.thumbnails", header)
                    // The avatar thumbnail picked here is stamped on every video item and also
                    // used as the channel image.
                    val channelImage = BaseAnalyser.parseBiggerThumbnail(avatarList)
                    var channelUrl = ""
                    val videoArray = mutableListOf<Item>()
                    // Shared by both continuation helpers. Each call that finds a non-empty token
                    // and tracking params overwrites the same two keys, so the last one found in
                    // document order wins.
                    val more = JsonObject()
                    for (t in 0 until tabArray.length()) {
                        val tabObj = tabArray.getJSONObject(t)
                        // channelUrl is overwritten for each tab visited, so it ends as the URL of
                        // the first tab that has sections, or of the last tab when none has any.
                        channelUrl = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObj)
                        val sectionArray =
                            JsonPathUtils.getJsonArray("tabRenderer.content.sectionListRenderer.contents", tabObj)
                        // Tabs whose section list is missing or empty are passed over without
                        // stopping the loop.
                        if (sectionArray != null && sectionArray.length() > 0) {
                            for (s in 0 until sectionArray.length()) {
                                val sectionObj = sectionArray.getJSONObject(s)
                                val itemArrays = JsonPathUtils.getJsonArray("itemSectionRenderer.contents", sectionObj)
                                if (itemArrays != null && itemArrays.length() > 0) {
                                    for (j in 0 until itemArrays.length()) {
                                        val itemObj = itemArrays.getJSONObject(j)
                                        // gridRenderer
                                        JsonPathUtils.getJsonArray("gridRenderer.continuations", itemObj)
                                            ?.let { continuations ->
                                                parseContinuationParam(continuations.optJSONObject(0), more)
                                            }
                                        // items 有可能是 gridRenderer，也有可能是 shelfRenderer
                                        var items = JsonPathUtils.getJsonArray("gridRenderer.items", itemObj)
                                        // Items come from a grid or, failing that, from a shelf's
                                        // horizontal list; if both are missing, this item section
                                        // adds nothing.
                                        if (items == null) {
                                            items = JsonPathUtils.getJsonArray("shelfRenderer.content.horizontalListRenderer.items", itemObj)
                                        }
                                        if (items != null && items.length() > 0) {
                                            for (i in 0 until items.length()) {
                                                val item = items.getJSONObject(i)
                                                // 解析 continuation 代码段
                                                if (item.has("continuationItemRenderer")) {
                                                    // A continuation entry is not a video: it only
                                                    // records the next-page token and is skipped.
                                                    parseContinuationParamNew(item, more)
                                                    continue
                                                }
                                                // parseVideoItem may return null, and such items are
                                                // dropped silently.
                                                val channelItem = BaseAnalyser.parseVideoItem(item)
                                                if (channelItem != null) {
                                                    // Menu items are looked up under gridVideoRenderer
                                                    // for every item, whichever list it came from.
                                                    val menuItems = JsonPathUtils.getJsonArray("gridVideoRenderer.menu.menuRenderer.items", item)
                                                    channelItem.channelName = title
                                                    channelItem.channelUrl = "https://www.youtube.com/channel/$channelId"
                                                    channelItem.channelId = channelId
                                                    channelItem.channelImage = channelImage
                                                    BaseAnalyser.parseMenu(channelItem, menuItems)
                                                    videoArray.add(channelItem)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Stops after the first tab whose section list is non-empty, so only
                            // that tab's videos and continuation are used.
                            break
                        }
                    }
                    val bannerThumbs = JsonPathUtils.getJsonArray("banner.thumbnails", header)
                    val banner = BaseAnalyser.parseBiggerThumbnail(bannerThumbs)
                    val subscriberCount = JsonPathUtils.getString("subscriberCountText.simpleText", header)
                    // The subscribed flag arrives as text and is parsed with false as the
                    // fallback.
                    val subscribed = BoolParser.parseBoolean(JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.subscribed", header), false)
                    val subscribeUrl = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", header)
                    val subscribeParam = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.subscribeEndpoint", header)
                    val subscribeClickParams = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.clickTrackingParams", header)
                    var unSubscribeUrl = ""
                    var unSubscribeParam = ""
                    var unSubscribeClickParams = ""
                    // Unsubscribe data sits deep inside the confirm dialog; if any step of this
                    // path is missing, the three values stay empty strings.
                    JsonPathUtils.getJsonObject("subscribeButton.subscribeButtonRenderer.onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", header)?.let { unSubscribeObj ->
                        unSubscribeUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", unSubscribeObj)
                        unSubscribeParam = JsonPathUtils.getString("unsubscribeEndpoint", unSubscribeObj)
                        unSubscribeClickParams = JsonPathUtils.getString("clickTrackingParams", unSubscribeObj)
                    }
                    // The RSS feed URL and description come from the top-level metadata, not from
                    // the header.
                    val feedUrl = JsonPathUtils.getString("metadata.channelMetadataRenderer.rssUrl", response)
                    val description = JsonPathUtils.getString("metadata.channelMetadataRenderer.description", response)

                    val result = ChannelData().apply {
                        this.banner = banner
                        // nextPage is the JSON text of more, such as
                        // {"continuation":"abc","clickTrackingParams":"xyz"}, or {} when nothing
                        // was found, in which case hasMoreVideo is false.
                        this.hasMoreVideo = more.size() > 0
                        this.nextPage = more.toString()
                        this.videoList = videoArray
                        this.subscriberCount = subscriberCount
                        // videoCount and contentType are always left empty by this parser.
                        this.videoCount = ""
                        this.isSubscribed = subscribed
                        this.subscribeUrl = subscribeUrl
                        this.subscribeParam = subscribeParam
                        this.subscribeClickParams = subscribeClickParams
                        this.unsubscribeUrl = unSubscribeUrl
                        this.unsubscribeParam = unSubscribeParam
                        this.unsubscribeClickParams = unSubscribeClickParams

                        this.id = channelId
                        this.url = "https://www.youtube.com$channelUrl"
                        this.image = channelImage
                        this.title = title
                        this.desc = description
                        this.contentType = ""
                        this.feedUrl = feedUrl
                    }
                    return AnalyseHelper.parseSuccess(result.convertToJson())
                }
            } else {
                return failed(CHANNEL_PARSE, "tabArray is empty", response)
            }
            // Reached when tabs exist but the header is missing; the message is the same as for
            // missing tabs.
            return failed(CHANNEL_PARSE, "tabs is empty", response)
        }
        return failed(CHANNEL_PARSE, "tabs is empty", response)
    }

    /**
     * Reads the older nextContinuationData shape. Both the token and the tracking params must be
     * non-empty, or more is left unchanged. A null contentObject, which happens when there is no
     * first continuation, is handed to JsonPathUtils as is.
     */
    fun parseContinuationParam(contentObject: JSONObject?, moreParam: JsonObject) {
        val token = JsonPathUtils.getString("nextContinuationData.continuation", contentObject)
        val clickTrackingParams = JsonPathUtils.getString("nextContinuationData.clickTrackingParams", contentObject)
        if (token.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", token)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Applies the same rule to the newer continuationItemRenderer shape, taking the token from its
     * continuation command.
     */
    private fun parseContinuationParamNew(continuationItemObject: JSONObject, more: JsonObject) {
        val token = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", continuationItemObject)
        val clickTrackingParams = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", continuationItemObject)
        if (token.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            more.addProperty("continuation", token)
            more.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Continuation replies carry a flat list of items next to the channel metadata, with no
        // tabs or sections.
        val items = JsonPathUtils.getJsonArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        if (items != null) {
            if (items.length() > 0) {
                // Channel identity comes from metadata here, because this reply is read without
                // any header; without metadata the call fails.
                val meta = JsonPathUtils.getJsonObject("metadata.channelMetadataRenderer", response)
                if (meta != null) {
                    val feedUrl = meta.optString("rssUrl")
                    val channelId = meta.optString("externalId")
                    val title = meta.optString("title")
                    val channelUrl = meta.optString("channelUrl")
                    val description = meta.optString("description")
                    val avatarList = JsonPathUtils.getJsonArray("avatar.thumbnails", meta)
                    val channelImage = BaseAnalyser.parseBiggerThumbnail(avatarList)
                    val videoArray = mutableListOf<Item>()
                    val more = JsonObject()
                    // Uses the same per-item rules as parse: continuation entries fill more, and
                    // null videos are dropped.
                    for (t in 0 until items.length()) {
                        val itemObj = items.getJSONObject(t)
                        // 解析 continuation 代码段
                        if (itemObj.has("continuationItemRenderer")) {
                            parseContinuationParamNew(itemObj, more)
                            continue
                        }
                        val channelItem = BaseAnalyser.parseVideoItem(itemObj)
                        if (channelItem != null) {
                            val menuItems = JsonPathUtils.getJsonArray("gridVideoRenderer.menu.menuRenderer.items", itemObj)
                            channelItem.channelName = title
                            // Unlike parse, the item channel URL is taken as given from metadata
                            // rather than built from the id.
                            channelItem.channelUrl = channelUrl
                            channelItem.channelId = channelId
                            channelItem.channelImage = channelImage
                            BaseAnalyser.parseMenu(channelItem, menuItems)
                            videoArray.add(channelItem)
                        }
                    }

                    val result = ChannelData().apply {
                        // Banner, subscriber count and subscription endpoints are not read from a
                        // continuation reply, so they are set to empty values and isSubscribed to
                        // false.
                        this.banner = ""
                        this.hasMoreVideo = more.size() > 0
                        this.nextPage = more.toString()
                        this.videoList = videoArray
                        this.subscriberCount = ""
                        this.videoCount = ""
                        this.isSubscribed = false
                        this.subscribeUrl = ""
                        this.subscribeParam = ""
                        this.subscribeClickParams = ""
                        this.unsubscribeUrl = ""
                        this.unsubscribeParam = ""
                        this.unsubscribeClickParams = ""
                        this.id = channelId
                        this.url = channelUrl
                        this.image = channelImage
                        this.title = title
                        this.desc = description
                        this.contentType = ""
                        this.feedUrl = feedUrl
                    }
                    return AnalyseHelper.parseSuccess(result.convertToJson())
                }
            } else {
                // An empty item list gets its own message; a null list and missing metadata both
                // report items is empty.
                return failed(CHANNEL_PARSE_MORE, "itemArray is empty", response)
            }
            return failed(CHANNEL_PARSE_MORE, "items is empty", response)
        }
        return failed(CHANNEL_PARSE_MORE, "items is empty", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Both parse paths report errors only through this method, passing the reply along with
        // the code and message.
        return AnalyseHelper.parseError(code, msg, response)
    }
}
