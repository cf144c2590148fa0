/*
 * Parses a guide reply into two outputs. The first is a list of ConductItem channels from
 * guideSubscriptionsSectionRenderer. The second is a JsonObject of tab params from
 * guideSectionRenderer entries, keyed by the companion constants and chosen by icon type. parse
 * clears and refills the guideChannelList field, so that list is state shared by the private
 * helpers for one call. Each tab value is a JSON string holding url, clickTrackingParams and
 * endpoint. An empty channel list or a missing shorts tab is only logged or tracked, and parse
 * always ends in parseSuccess; parseMore fails with GUIDE.
 */
package com.lanreza.vidmate.dex.ut.analyse.conduct

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.conduct.ConductData
import com.lanreza.vidmate.dex.ut.analyse.data.conduct.ConductItem
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.request.RequestParamUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.GUIDE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

class ConductAnalyser : AbsAnalyser() {
    /**
     * Filled by parseSubscriptionsChannel during one parse call and then given to ConductData by
     * reference, so a later parse on the same instance clears the list an earlier ConductData
     * holds.
     */
    private val guideChannelList: MutableList<ConductItem> = mutableListOf()

    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject? = AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Reset first because the analyser instance keeps the list between calls.
        guideChannelList.clear()
        // When this section is absent, the channel list stays empty and content carries no
        // channels.
        val subscriptionsArray = JsonPathUtils.getArray("items.guideSubscriptionsSectionRenderer.items", response)
        if (subscriptionsArray != null) parseSubscriptionsSection(subscriptionsArray)

        val tabParams = JsonObject()
        val sectionArray = JsonPathUtils.getArray("items.guideSectionRenderer.items", response)
        val isRestrict = RequestParamUtils.isRestrict(requestParam)
        val isLogin = RequestParamUtils.isLoggedIn(requestParam)
        // The restrict and login flags read above are used only for the checks and the event
        // below.
        if (sectionArray != null) parseParams(tabParams, sectionArray)

        // An empty channel list counts as an error only when the inherited loggedIn equals "1" and
        // the request also says logged in. The raw reply is then written through ResponseLogger,
        // and parsing carries on.
        if (guideChannelList.isEmpty() && "1" == loggedIn && isLogin) {
            Logger.withTag(serviceName)
                .error("parse error: guideChannelList is empty")
            ResponseLogger().logResponse(
                serviceName,
                JsonUtils.toJsonString(response),
                "parse error: guideChannelList is empty"
            )
        }
        // An absent or empty shorts entry is logged with the full request params. It is then
        // tracked as havent_shorts with language, country and the restrict and login flags as "1"
        // or "0".
        if (JsonUtils.optString(tabParams, SHORTS).isEmpty()) {
            Logger.withTag(serviceName)
                .error("parse error: shorts params isEmpty, requestParams: ${JsonUtils.toJsonString(requestParam)}")

            EventTracker
                .getInstance()
                .track(
                    "havent_shorts",
                    "lan" to RequestParamUtils.getLanguage(requestParam),
                    "cou" to RequestParamUtils.getCountry(requestParam),
                    "isRestrict" to (if (isRestrict) "1" else "0"),
                    "login" to (if (isLogin) "1" else "0")
                )
        }

        // Result shape: content holds the ConductData json and params holds the tab map.
        val dataObject = JsonObject()
        val conductData = ConductData()
        conductData.channelList = guideChannelList

        dataObject.add("content", conductData.convertToJson())
        dataObject.add("params", tabParams)

        return AnalyseHelper.parseSuccess(dataObject)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        failed(GUIDE, "no more", response)

    /**
     * Scans guide items in order; because addProperty replaces an existing key, a later entry with
     * the same icon type overwrites an earlier one. Plain guideEntryRenderer items give explore,
     * subscriptions, shorts and featured. Collapsible sections give library from their header, and
     * history, liked_list and watch_later from their sectionItems. Unknown icon types are ignored.
     */
    private fun parseParams(tabParams: JsonObject, items: JSONArray) {
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i) ?: continue
            if (item.has("guideEntryRenderer")) {
                when (JsonPathUtils.getString("guideEntryRenderer.icon.iconType", item)) {
                    "TAB_EXPLORE" -> tabParams.addProperty(EXPLORE, parseTabParams(item))
                    "SUBSCRIPTIONS" -> tabParams.addProperty(
                        SUBSCRIPTIONS,
                        parseTabParams(item)
                    )
                    "TAB_SHORTS" -> {
                        // Shorts uses serviceEndpoint and reelWatchEndpoint instead of
                        // navigationEndpoint and browseEndpoint, so it cannot share
                        // parseTabParams. Without a serviceEndpoint, continue moves on to the next
                        // item of the outer loop.
                        val nav = JsonPathUtils.getObject("guideEntryRenderer.serviceEndpoint", item)
                            ?: continue
                        val click = JsonUtils.optString(nav, "clickTrackingParams")
                        val url = JsonUtils.optString(
                            nav.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata"),
                            "url"
                        )
                        // The endpoint is serialised on its own, so the stored tab value is a JSON
                        // string with another JSON string nested under endpoint.
                        val end = JsonUtils.toJsonString(nav.optJSONObject("reelWatchEndpoint"))

                        val params = JsonObject()
                        params.addProperty("url", url)
                        params.addProperty("clickTrackingParams", click)
                        params.addProperty("endpoint", end)

                        tabParams.addProperty(
                            SHORTS,
                            JsonUtils.toJsonString(params)
                        )
                    }
                    "WHAT_TO_WATCH" -> tabParams.addProperty(FEATURED, parseTabParams(item))
                }
            } else if (item.has("guideCollapsibleSectionEntryRenderer")) {
                // The header of a collapsible section can itself be a tab, but only
                // VIDEO_LIBRARY_WHITE is recognised, and it maps to library.
                val headerEntry =
                    JsonPathUtils.getObject("guideCollapsibleSectionEntryRenderer.headerEntry", item)
                if (headerEntry != null) {
                    val headerEntryType = JsonPathUtils.getString("guideEntryRenderer.icon.iconType", headerEntry)
                    headerEntryType?.let { type ->
                        when (type) {
                            "VIDEO_LIBRARY_WHITE" -> tabParams.addProperty(LIBRARY, parseTabParams(headerEntry))
                        }
                    }
                }

                // Entries inside the section are matched by their own icon type, whether or not
                // the header matched.
                val sectionItems = JsonPathUtils.getArray("guideCollapsibleSectionEntryRenderer.sectionItems", item)
                if (sectionItems != null) {
                    for (j in 0 until sectionItems.length()) {
                        val sectionItem = sectionItems.getJSONObject(j) ?: continue
                        when (JsonPathUtils.getString("guideEntryRenderer.icon.iconType", sectionItem)) {
                            "WATCH_HISTORY" -> tabParams.addProperty(HISTORY, parseTabParams(sectionItem))
                            "VLLL" -> tabParams.addProperty(
                                LIKED_LIST,
                                parseTabParams(sectionItem)
                            )
                            "VLWL" -> tabParams.addProperty(
                                WATCH_LATER,
                                parseTabParams(sectionItem)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the item has no guideEntryRenderer.navigationEndpoint; Gson's addProperty
     * then stores a JSON null for that tab. Otherwise it packs the webCommandMetadata url,
     * clickTrackingParams and the serialised browseEndpoint into an object and returns that object
     * as a string.
     */
    private fun parseTabParams(itemObj: JSONObject): String? {
        val path = "guideEntryRenderer.navigationEndpoint"
        val nav = JsonPathUtils.getObject(path, itemObj) ?: return null
        val click = JsonUtils.optString(nav, "clickTrackingParams")
        val url = JsonUtils.optString(
            nav.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata"),
            "url"
        )
        // A missing browseEndpoint is passed to toJsonString as null, so endpoint holds whatever
        // that helper gives for null.
        val end = JsonUtils.toJsonString(
            nav.optJSONObject("browseEndpoint")
        )

        val params = JsonObject()
        params.addProperty("url", url)
        params.addProperty("clickTrackingParams", click)
        params.addProperty("endpoint", end)

        return JsonUtils.toJsonString(params)
    }

    /**
     * Each item is either a single guideEntryRenderer channel or a guideCollapsibleEntryRenderer
     * whose expandableItems hold more channels. Both forms go through parseSubscriptionsChannel,
     * so channels keep the order of the reply.
     */
    private fun parseSubscriptionsSection(items: JSONArray) {
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i) ?: continue
            val guideEntry = item.optJSONObject("guideEntryRenderer")
            if (guideEntry != null) {
                parseSubscriptionsChannel(guideEntry)
            } else {
                // 折叠款展开
                val channelArray =
                    item.optJSONObject("guideCollapsibleEntryRenderer")
                        ?.optJSONArray("expandableItems")
                // Items of neither form, and empty expandable lists, add nothing.
                if (channelArray == null || channelArray.length() <= 0) continue

                for (j in 0 until channelArray.length()) {
                    // An expandable entry without a guideEntryRenderer passes null, which
                    // parseSubscriptionsChannel ignores.
                    val subGuideEntry = channelArray.getJSONObject(j).optJSONObject("guideEntryRenderer")
                    parseSubscriptionsChannel(subGuideEntry)
                }
            }
        }
    }

    /**
     * Converts one guide entry into a ConductItem appended to guideChannelList. A null entry, or
     * one that fails the checks below, adds nothing.
     */
    private fun parseSubscriptionsChannel(guideEntryRenderer: JSONObject?) {
        guideEntryRenderer?.let { item ->
            val channelLink = JsonUtils.optString(
                item.optJSONObject("navigationEndpoint")
                    ?.optJSONObject("commandMetadata")
                    ?.optJSONObject("webCommandMetadata"),
                "url"
            )

            val channelBrowseId = JsonUtils.optString(
                item
                    .optJSONObject("navigationEndpoint")
                    ?.optJSONObject("browseEndpoint"),
                "browseId"
            )

            // At least a link or a browseId is needed; for example, link "" with browseId "UC1"
            // still passes.
            if (channelLink.isEmpty() && channelBrowseId.isEmpty()) return@let

            val badgeStr = JsonUtils.optString(item.optJSONObject("badges"), "liveBroadcasting")
            // An entry with no badges.liveBroadcasting value is dropped entirely, not merely
            // marked as not live.
            if (badgeStr == "") return@let

            // Only the exact string "true" marks the channel live. Any other non-empty value, such
            // as "false", keeps the channel as not live.
            val isLive = "true" == badgeStr

            val channelThumbnail = JsonPathUtils.getArray("thumbnail.thumbnails", item)
            val thumbnailStr = BaseAnalyser.parseBiggerThumbnail(channelThumbnail)

            val channelTitleStr =
                JsonUtils.optString(item.optJSONObject("formattedTitle"), "simpleText")

            // The new-content flag is true only for this exact presentationStyle value.
            val hasNewContent = "GUIDE_ENTRY_PRESENTATION_STYLE_NEW_CONTENT" ==
                    JsonUtils.optString(item, "presentationStyle")

            val channelItem = ConductItem()
            channelItem.live = isLive
            channelItem.hasNewContent = hasNewContent
            channelItem.id = channelBrowseId
            // The relative link is prefixed with the site host; when only browseId was present,
            // url is the bare host.
            channelItem.url = "https://www.youtube.com" + channelLink
            channelItem.image = thumbnailStr
            channelItem.title = channelTitleStr
            guideChannelList.add(channelItem)
        }
    }

    /**
     * Keys under which each tab's params are stored in the returned params object.
     */
    companion object {
        private const val WATCH_LATER = "watch_later"
        private const val LIKED_LIST = "liked_list"
        private const val HISTORY = "history"
        private const val LIBRARY = "library"
        private const val SUBSCRIPTIONS = "subscriptions"
        private const val FEATURED = "featured"
        private const val EXPLORE = "explore"
        private const val SHORTS = "shorts"
    }

}
