/*
 * Turns a channel home page into a HomeData result. First the initial-data JSON is pulled out of
 * the page text. Then parse reads the channel header and builds one TabData per recognised tab.
 * For the featured tab, parse also walks each section into ShelfData through the shelf, reel-shelf
 * or featured-content parser, and each parser appends to a shared list only when it yields at
 * least one item. Without a header, reload follows a navigate action and re-dispatches with a
 * rewritten channelUrl, sharing a ReloadSize counter that parse resets once a header appears.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.ReloadSize
import com.lanreza.vidmate.dex.ut.analyse.data.channel.HomeData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ShelfData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.TabData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PARSE
import com.lanreza.vidmate.dex.ut.result.CHANNEL_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class PMediumHomeAnalyser : AbsAnalyser() {
    private fun getActionTypeByUrl(url: String): String {
        return when (true) {
            url.contains("/videos?") -> "videoTab"
            url.contains("/playlists?") -> "playlistTab"
            url.contains("/playlist?") -> "playlist"
            url.contains("/channels?") -> "channelTab"
            else -> ""
        }
    }

    private fun getTabType(tabUrl: String): String {
        return when (true) {
            tabUrl.endsWith("featured") -> "featured"
            tabUrl.endsWith("videos") -> "videos"
            tabUrl.endsWith("playlists") -> "playlists"
            tabUrl.endsWith("channels") -> "channels"
            tabUrl.endsWith("about") -> "about"
            else -> ""
        }
    }

    /**
     * Builds a video shelf from a featured-content section, leaving the action and endpoint fields
     * empty since none are read here; items that parseVideoItem returns null for are dropped, and
     * a section with no surviving item adds nothing.
     */
    private fun parseFeaturedRenderer(shelfList: MutableList<ShelfData>, rendererObject: JSONObject) {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", rendererObject))
        val subtitle = JsonPathUtils.getString("subtitle.simpleText", rendererObject)
        val itemList: MutableList<Item> = ArrayList()
        val itemArray = JsonPathUtils.getArray("items", rendererObject)
        if (!JsonUtils.isEmptyArray(itemArray)) {
            for (i in 0 until itemArray!!.length()) {
                BaseAnalyser.parseVideoItem(itemArray.getJSONObject(i))?.also { item -> itemList.add(item) }
            }
        }
        if (itemList.isNotEmpty()) {
            val shelfData = ShelfData().apply {
                this.title = title
                this.subTitle = subtitle
                infoType = "video"
                actionType = ""
                clickTrackingParams = ""
                url = ""
                apiUrl = ""
                browseId = ""
                this.itemList = itemList
            }
            shelfList.add(shelfData)
        }
    }

    /**
     * Tries three renderer paths per section in a fixed order, shelf, then reel shelf, then
     * featured content, so a section is parsed by its first match only; sections matching none are
     * ignored, and shelves are appended in section order.
     */
    private fun parseHomeShelfList(shelfList: MutableList<ShelfData>, tabObject: JSONObject, serviceName: String) {
        val tabContents = JsonPathUtils.getArray("tabRenderer.content.sectionListRenderer.contents", tabObject)
        if (!JsonUtils.isEmptyArray(tabContents)) {
            for (i in 0 until JsonUtils.lengthOf(tabContents)) {
                val item = tabContents!!.getJSONObject(i)
                var shelfObject = JsonPathUtils.getObject("itemSectionRenderer.contents.shelfRenderer", item)
                if (!JsonUtils.isNullOrEmpty(shelfObject)) {
                    parseShelfRenderer(shelfList, shelfObject!!, serviceName)
                } else {
                    shelfObject = JsonPathUtils.getObject("itemSectionRenderer.contents.reelShelfRenderer", item)
                    if (!JsonUtils.isNullOrEmpty(shelfObject)) {
                        parseReelShelfRenderer(shelfList, shelfObject!!, serviceName)
                    } else {
                        shelfObject = JsonPathUtils.getObject("itemSectionRenderer.contents.channelFeaturedContentRenderer", item)
                        if (!JsonUtils.isNullOrEmpty(shelfObject)) {
                            parseFeaturedRenderer(shelfList, shelfObject!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a shorts shelf, reading items from content.items and falling back to items when that
     * path is absent.
     */
    private fun parseReelShelfRenderer(shelfList: MutableList<ShelfData>, rendererObject: JSONObject, serviceName: String) {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", rendererObject))
        var itemArray = JsonPathUtils.getArray("content.items", rendererObject)
        // The fallback is taken only on null; an empty content.items array is kept and yields no
        // shelf.
        if (itemArray == null) {
            itemArray = JsonPathUtils.getArray("items", rendererObject)
        }
        val infoType = "shorts"
        val itemList: MutableList<Item> = ArrayList()
        if (itemArray != null) {
            for (i in 0 until itemArray.length()) {
                val array = itemArray.getJSONObject(i)
                // Only entries wrapping a reelItemRenderer are parsed; other entry kinds in the
                // same list are skipped.
                if (JsonPathUtils.getObject("reelItemRenderer", array) != null) {
                    BaseAnalyser.parseVideoItem(array)?.also { item -> itemList.add(item) }
                }
            }
        }
        // infoType is fixed here, so the shelf is added exactly when at least one reel item
        // parsed.
        if (!TextUtils.isEmpty(infoType) && itemList.isNotEmpty()) {
            val shelfData = ShelfData().apply {
                this.title = title
                this.infoType = infoType
                this.actionType = "shorts"
                this.clickTrackingParams = this.clickTrackingParams
                this.url = this.url
                this.apiUrl = this.apiUrl
                this.browseId = this.browseId
                this.itemList = itemList
            }
            shelfList.add(shelfData)
        }
    }

    /**
     * Builds a general shelf whose endpoint fields come from the shelf's own link; items come from
     * a horizontal list, or from an expanded list when the horizontal one is missing or empty.
     */
    private fun parseShelfRenderer(shelfList: MutableList<ShelfData>, rendererObject: JSONObject, serviceName: String) {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", rendererObject))
        val subtitle = JsonPathUtils.getString("subtitle.simpleText", rendererObject)
        val clickTrackingParams = JsonPathUtils.getString("endpoint.clickTrackingParams", rendererObject)
        val url = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", rendererObject)
        // The action type follows the endpoint URL, e.g. a "/playlist?list=..." link gives
        // "playlist".
        val actionType = getActionTypeByUrl(url)
        val apiUrl = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", rendererObject)
        val browseId = JsonPathUtils.getString("endpoint.browseEndpoint.browseId", rendererObject)
        var infoItems = JsonPathUtils.getArray("content.horizontalListRenderer.items", rendererObject)
        if (JsonUtils.isEmptyArray(infoItems)) {
            infoItems = JsonPathUtils.getArray("content.expandedShelfContentsRenderer.items", rendererObject)
        }
        // infoType is overwritten for each recognised entry, so a mixed shelf takes the kind of
        // its last one; e.g. two videos then one playlist give "playlist" while itemList holds all
        // three that parsed.
        var infoType = ""
        // holds videos, playlists or channels depending on the shelf
        val itemList: MutableList<Base> = ArrayList()
        if (!JsonUtils.isEmptyArray(infoItems)) {
            for (i in 0 until infoItems!!.length()) {
                // optJSONObject yields null for non-object entries, which are skipped, as are
                // objects with none of the six renderer keys.
                val infoObject = infoItems.optJSONObject(i)
                if (infoObject != null) {
                    if (infoObject.has("gridVideoRenderer") || infoObject.has("videoRenderer")) {
                        infoType = "videoList"
                        BaseAnalyser.parseVideoItem(infoObject)?.also { item -> itemList.add(item) }
                    } else if (infoObject.has("gridPlaylistRenderer") || infoObject.has("playlistRenderer")) {
                        infoType = "playlist"
                        BaseAnalyser.parsePlaylistItem(infoObject)?.also { item -> itemList.add(item) }
                    } else if (infoObject.has("gridChannelRenderer") || infoObject.has("channelRenderer")) {
                        infoType = "channel"
                        BaseAnalyser.parseChannelItem(infoObject, serviceName)?.also { item -> itemList.add(item) }
                    }
                }
            }
        }
        // A shelf with no recognised entry, or whose item parsers all returned null, is not added.
        if (!TextUtils.isEmpty(infoType) && itemList.isNotEmpty()) {
            val shelfData = ShelfData().apply {
                this.title = title
                this.subTitle = subtitle
                this.infoType = infoType
                this.actionType = actionType
                this.clickTrackingParams = clickTrackingParams
                this.url = url
                this.apiUrl = apiUrl
                this.browseId = browseId
                this.itemList = itemList
            }
            shelfList.add(shelfData)
        }
    }

    /**
     * Pulls the initial data object out of the page text, passing the assignment prefix both with
     * and without spaces; a null result means no JSON was found.
     */
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject? {
        return JsonPathUtils.extractJson(response, "var ytInitialData = ", "var ytInitialData=")?.toObject()
    }

    /**
     * Errors are delegated unchanged to AnalyseHelper.parseError; every failure path in this class
     * goes through here.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Builds the channel result from the header and tab list; without a c4TabbedHeaderRenderer the
     * response is treated as a redirect and handed to reload.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val headerObject = JsonPathUtils.getObject("header.c4TabbedHeaderRenderer", response) ?: return reload(requestParam, response)

        // A header ends any redirect chain, so the reload counter is reset before the rest is
        // read.
        ReloadSize.resetChannelHomeCount()
        val id = headerObject.optString("channelId")
        val name = headerObject.optString("title")
        val avatar = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getArray("avatar.thumbnails", headerObject))
        val banner = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getArray("banner.thumbnails", headerObject))
        val subCount = JsonPathUtils.getString("subscriberCountText.simpleText", headerObject)
        val desc = JsonPathUtils.getString("metadata.channelMetadataRenderer.description", response)
        // The subscribed flag is read as a string and parsed, defaulting to false when absent or
        // unreadable.
        val subscribeFlag = BoolParser.parseBoolean(JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.subscribed", headerObject), false)
        val subscribeUrl = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", headerObject)
        val subscribeParam = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.subscribeEndpoint", headerObject)
        val subscribeClickParams = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.clickTrackingParams", headerObject)
        // Unsubscribe data sits behind a confirm dialog; when that path is missing, the three
        // unsubscribe fields stay empty strings.
        val disSubscribeObject = JsonPathUtils.getObject("subscribeButton.subscribeButtonRenderer.onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", headerObject)
        var disSubscribeUrl = ""
        var disSubscribeParam = ""
        var disSubscribeClickParams = ""
        if (disSubscribeObject != null) {
            disSubscribeUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", disSubscribeObject)
            disSubscribeParam = JsonPathUtils.getString("unsubscribeEndpoint", disSubscribeObject)
            disSubscribeClickParams = JsonPathUtils.getString("clickTrackingParams", disSubscribeObject)
        }
        val tabList: MutableList<TabData> = ArrayList()
        val shelfList: MutableList<ShelfData> = ArrayList()
        val tabArray = JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs", response)
        if (tabArray != null) {
            for (i in 0 until tabArray.length()) {
                val tabObject = tabArray.getJSONObject(i)
                val url = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObject)
                val type = getTabType(url)
                // Tabs whose URL suffix is not recognised are skipped entirely, so they appear in
                // neither tabList nor shelfList.
                if (TextUtils.isEmpty(type)) {
                    continue
                }
                // Only the featured tab supplies shelves; it still gets its own TabData below like
                // any other tab.
                if ("featured" == type) {
                    parseHomeShelfList(shelfList, tabObject, getServiceName())
                }
                val title = JsonPathUtils.getString("tabRenderer.title", tabObject)
                val apiUrl = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.apiUrl", tabObject)
                val tabParams = JsonPathUtils.getString("tabRenderer.endpoint.browseEndpoint", tabObject)
                val clickTrackingParams = JsonPathUtils.getString("tabRenderer.endpoint.clickTrackingParams", tabObject)

                val tabData = TabData().apply {
                    this.url = url
                    this.apiUrl = apiUrl
                    // Every tab records the channel URL from the request, which after a reload is
                    // the rewritten one.
                    this.channelUrl = JsonUtils.getStringField(requestParam, "channelUrl")
                    this.title = title
                    this.tabType = type
                    this.params = tabParams
                    this.clickTrackingParams = clickTrackingParams
                }
                tabList.add(tabData)
            }
            // Tabs exist but none was recognised, so this is reported as a parse failure rather
            // than an empty channel.
            if (tabList.isEmpty()) {
                return failed(CHANNEL_PARSE, "tabList is empty", response)
            }

            // contentType is fixed to channelItem, and the url comes from the request rather than
            // from the response.
            return AnalyseHelper.parseSuccess(
                HomeData().apply {
                    this.id = id
                    this.url = JsonUtils.getStringField(requestParam, "channelUrl")
                    this.image = avatar
                    this.title = name
                    this.desc = desc
                    this.contentType = "channelItem"

                    this.banner = banner
                    this.subscriberCount = subCount
                    this.videoCount = ""
                    this.isSubscribed = subscribeFlag
                    this.subscribeUrl = subscribeUrl
                    this.subscribeParam = subscribeParam
                    this.subscribeClickParams = subscribeClickParams
                    this.unsubscribeUrl = disSubscribeUrl
                    this.unsubscribeParam = disSubscribeParam
                    this.unsubscribeClickParams = disSubscribeClickParams

                    this.tabList = tabList
                    this.shelfList = shelfList
                }.convertToJson()
            )
        } else {
            // A response without a tabs array fails with CHANNEL_PARSE.
            return failed(CHANNEL_PARSE, "tab is empty", response)
        }
    }

    /**
     * The channel home has no continuation, so any request for more fails with CHANNEL_PARSE_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(CHANNEL_PARSE_MORE, "no more", response)
    }

    // No channel header: follow the redirect the response points to, if any
    private suspend fun reload(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Both the redirect path and its browseId must be present; the path is relative and is
        // prefixed with the site's base address below.
        val newUrl = JsonPathUtils.getString("onResponseReceivedActions.navigateAction.endpoint.commandMetadata.webCommandMetadata.url", response)
        val browseId = JsonPathUtils.getString("onResponseReceivedActions.navigateAction.endpoint.browseEndpoint.browseId", response)
        if (newUrl.isNotEmpty() && browseId.isNotEmpty()) {
            // The old and new channel URLs are logged before deciding whether to follow the
            // redirect.
            Analytics.getInstance().logEvent("channel_home",
                "old_url" to JsonUtils.getStringField(requestParam, "channelUrl"),
                "new_url" to "https://www.youtube.com" + newUrl
            )
            // When ReloadSize.channelHomeHasReload() reports true, requestParam is changed in
            // place, so both the new request and the caller's object carry the rewritten
            // channelUrl, and a fresh MediumHomeHandler dispatch gives the result.
            if (ReloadSize.channelHomeHasReload()) {
                requestParam.addProperty("channelUrl", "https://www.youtube.com" + newUrl)
                return MediumHomeHandler(requestParam).dispatch()
            } else {
                // Otherwise the redirect is not followed, and an empty success object is returned
                // instead of an error.
                return AnalyseHelper.parseSuccess(JsonObject())
            }
        } else {
            // With no redirect to follow, the counter is reset so the next request starts fresh,
            // and the call fails.
            ReloadSize.resetChannelHomeCount()
            return failed(CHANNEL_PARSE, "response is empty", response)
        }
    }
}
