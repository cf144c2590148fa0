/*
 * Turns an artist channel browse response into an ArtistChannelInfo wrapped as a success result.
 * parse first reads the header through parseHeader, which fills the title, subscription state and
 * a subscribe parameter object. It then walks the section list: carousel shelves go through
 * parseShelfContent and song shelves through parseSongShelf, both of which collect their entries
 * with parseItemList, while a description shelf fills the about fields. The subscribe parameters
 * gathered from the header are serialized into channelInfo.params only after the loop. A missing
 * header or section list ends in a MUSIC_CHANNEL failure, and parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.mc.ArtistChannelInfo
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_CHANNEL
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MusicChannelParser : AbsAnalyser() {

    /**
     * Delegates to AnalyseHelper.parseError, so every error path of this parser, including the
     * early returns in parse, builds its result the same way.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * The header is checked before the section list, so a response lacking both reports "header
     * info is empty" rather than the content error.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val channelInfo = ArtistChannelInfo()
        val headerInfo = JsonPathUtils.getObject("header", response)
        if (null != headerInfo) {
            val subParam = JsonObject()
            // subParam is filled here but stays unused until after the loop, where it is
            // serialized into channelInfo.params.
            parseHeader(channelInfo, subParam, headerInfo)

            val contentArray = JsonPathUtils.getArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
            if (null != contentArray) {
                val shelfList = mutableListOf<MusicShelfInfo>()
                var shelfTempItem: JSONObject
                // Each entry is matched against the three renderer keys in this order, and only
                // the first key present is used; entries with none of them add nothing, so
                // shelfList can be shorter than contentArray or empty.
                for (indexItem in 0 until contentArray.length()) {
                    shelfTempItem = contentArray.optJSONObject(indexItem)
                    if (shelfTempItem.has("musicCarouselShelfRenderer")) {
                        val temp = shelfTempItem.getJSONObject("musicCarouselShelfRenderer")
                        shelfList.add(parseShelfContent(temp))
                    } else if (shelfTempItem.has("musicShelfRenderer")) {
                        val temp = shelfTempItem.getJSONObject("musicShelfRenderer")
                        shelfList.add(parseSongShelf(temp))
                    } else if (shelfTempItem.has("musicDescriptionShelfRenderer")) {
                        // A description shelf produces no MusicShelfInfo; if several appear, the
                        // last one's about fields overwrite the earlier ones.
                        channelInfo.aboutArtist = BaseAnalyser.parseRuns(JsonPathUtils.getString("musicDescriptionShelfRenderer.header.runs", shelfTempItem))
                        channelInfo.aboutArtistViews = BaseAnalyser.parseRuns(JsonPathUtils.getString("musicDescriptionShelfRenderer.subheader.runs", shelfTempItem))
                        channelInfo.aboutArtistDesc = BaseAnalyser.parseRuns(JsonPathUtils.getString("musicDescriptionShelfRenderer.description.runs", shelfTempItem))
                    }
                }

                channelInfo.shelfList = shelfList
                val params = JsonObject()
                // The subscribe parameters are a JSON string nested inside another JSON object, so
                // a reader must parse params and then parse its subscribeParams value again.
                params.addProperty("subscribeParams", JsonUtils.toJsonString(subParam))
                channelInfo.params = params.toString()
                val content = JsonObject()
                // The channel data is placed under a "content" key before parseSuccess builds the
                // final result.
                content.add("content", channelInfo.convertToJson())
                return AnalyseHelper.parseSuccess(content)
            } else {
                //第二层 Content 解析失败
                return failed(MUSIC_CHANNEL, "contentArray is empty", response)
            }
        } else {
            //第二层 Header 解析失败
            return failed(MUSIC_CHANNEL, "header info is empty", response)
        }
    }

    /**
     * This parser has no continuation handling, so any request for more ends in a DETAIL_MORE
     * failure.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        //  无更多，直接返回失败
        return failed(DETAIL_MORE, "no more", response)
    }

    /**
     * Writes the header fields into channelInfo in place and adds four keys to subParam, which the
     * caller serializes later.
     */
    private fun parseHeader(channelInfo: ArtistChannelInfo, subParam: JsonObject, headerInfo: JSONObject) {
        channelInfo.title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("musicImmersiveHeaderRenderer.title.runs", headerInfo))
        channelInfo.subscriberCount = BaseAnalyser.parseRuns(JsonPathUtils.getArray("musicImmersiveHeaderRenderer.subscriptionButton.subscribeButtonRenderer.subscriberCountText.runs", headerInfo))
        // A missing subscribe button falls back to an empty JSONObject, so the opt calls below
        // yield false and empty strings instead of throwing.
        val subscription = JsonPathUtils.getObject("musicImmersiveHeaderRenderer.subscriptionButton.subscribeButtonRenderer", headerInfo) ?: JSONObject()
        channelInfo.subscribed = subscription.optBoolean("subscribed")
        channelInfo.enabled = subscription.optBoolean("enabled")
        channelInfo.type = subscription.optString("type")
        channelInfo.channelId = subscription.optString("channelId")
        channelInfo.subscribedButtonText = BaseAnalyser.parseRuns(JsonPathUtils.getArray("subscribedButtonText.runs", subscription))
        channelInfo.unsubscribedButtonText = BaseAnalyser.parseRuns(JsonPathUtils.getArray("unsubscribedButtonText.runs", subscription))
        channelInfo.unsubscribeButtonText = BaseAnalyser.parseRuns(JsonPathUtils.getArray("unsubscribeButtonText.runs", subscription))

        val clickTrackingParams = JsonPathUtils.getString("serviceEndpoints.clickTrackingParams", subscription)
        val tempChannelIds = JsonPathUtils.getArray("serviceEndpoints.subscribeEndpoint.channelIds", subscription)
        // Only the first id of subscribeEndpoint.channelIds is kept, e.g. ["A","B"] gives "A"; a
        // missing or empty array gives "".
        val channelIds = if (null != tempChannelIds && tempChannelIds.length() > 0) {
            tempChannelIds.getString(0)
        } else {
            ""
        }

        val subParams = JsonPathUtils.getString("serviceEndpoints.subscribeEndpoint.params", subscription)

        subParam.addProperty("clickTrackingParams", clickTrackingParams)
        subParam.addProperty("channelId", channelIds)
        subParam.addProperty("params", subParams)
        // browseId reuses the same first channel id as channelId, so both keys always hold equal
        // values.
        subParam.addProperty("browseId", channelIds)

        channelInfo.thumbnail = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getArray("musicImmersiveHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails", headerInfo))
    }

    /**
     * Returns the "contents" entries as Base items, skipping entries with neither renderer and
     * those whose parser returns null; an absent or empty array returns an empty list and leaves
     * shelfInfo.style untouched.
     */
    private fun parseItemList(shelfInfo: MusicShelfInfo, itemContentObj: JSONObject): List<Base> {
        val itemList = mutableListOf<Base>()
        val contentArray = itemContentObj.optJSONArray("contents")
        return if (null != contentArray && contentArray.length() > 0) {
            var style = ""
            var item: Base?
            val size = contentArray.length()
            for (index in 0 until size) {
                item = null
                val temp = contentArray.getJSONObject(index)
                if (temp.has("musicTwoRowItemRenderer")) {
                    // style is overwritten by each recognized entry, so the shelf takes the style
                    // of the last one: two-row items followed by one list item give "list". If no
                    // entry is recognized, "" is still assigned.
                    style = "row"
                    item = BaseAnalyser.parseMusicRowItem(temp.getJSONObject("musicTwoRowItemRenderer"))
                } else if (temp.has("musicResponsiveListItemRenderer")) {
                    style = "list"
                    item = BaseAnalyser.parseMusicListItem(temp.getJSONObject("musicResponsiveListItemRenderer"))
                }

                if (item != null) {
                    itemList.add(item)
                }
            }

            shelfInfo.style = style
            itemList
        } else {
            listOf()
        }
    }

    /**
     * Builds a carousel shelf from the header title, strapline and thumbnail plus the more-button
     * navigation data; without a more button, moreType stays "" while moreButtonParams still
     * carries empty browseId, musicBrowseId and clickTrackingParams.
     */
    private fun parseShelfContent(itemContentObj: JSONObject): MusicShelfInfo {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("header.musicCarouselShelfBasicHeaderRenderer.title.runs", itemContentObj))
        val strapLine = BaseAnalyser.parseRuns(JsonPathUtils.getArray("header.musicCarouselShelfBasicHeaderRenderer.strapline.runs", itemContentObj))
        val thumbnails = JsonPathUtils.getString("header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url", itemContentObj)
        var moreButtonTitle = ""
        var browseId = ""
        var musicBrowseId = ""
        var clickTrackingParams = ""
        var params = ""
        var moreType = ""

        val moreContext = JsonPathUtils.getObject("header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer", itemContentObj)
        if (null != moreContext) {
            moreButtonTitle = BaseAnalyser.parseRuns(JsonPathUtils.getArray("text.runs", moreContext))
            // browseId drops a leading "VL" while musicBrowseId keeps the raw value, e.g. "VLxyz"
            // gives browseId "xyz" and musicBrowseId "VLxyz"; ids without the prefix come out
            // equal.
            browseId = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseId", moreContext).removePrefix("VL")
            musicBrowseId = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseId", moreContext)
            clickTrackingParams = JsonPathUtils.getString("navigationEndpoint.clickTrackingParams", moreContext)
            params = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.params", moreContext)

            val moreLinkType = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", moreContext)
            // A non-empty params marks the target as secondary: if getMusicItemType returns "T",
            // moreType becomes "T_secondary".
            moreType = MusicItemType.getMusicItemType(moreLinkType)
            if (!TextUtils.isEmpty(params)) {
                moreType += "_secondary"
            }
        }

        val shelfInfo = MusicShelfInfo()
        // parseItemList also writes shelfInfo.style, so the shelf object has to exist before the
        // items are parsed.
        val itemList = parseItemList(shelfInfo, itemContentObj)
        shelfInfo.title = title
        shelfInfo.strapLine = strapLine
        shelfInfo.thumbnails = thumbnails
        shelfInfo.moreButtonTitle = moreButtonTitle

        val moreParams = JsonObject()
        moreParams.addProperty("browseId", browseId)
        moreParams.addProperty("musicBrowseId", musicBrowseId)
        moreParams.addProperty("clickTrackingParams", clickTrackingParams)
        // params is added only when non-empty, so the presence of this key matches the _secondary
        // suffix on moreType.
        if (!TextUtils.isEmpty(params)) {
            moreParams.addProperty("params", params)
        }
        shelfInfo.moreButtonParams = JsonUtils.toJsonString(moreParams)
        shelfInfo.moreType = moreType
        shelfInfo.itemList = itemList

        return shelfInfo
    }

    /**
     * Builds a song-list shelf with two navigation targets: the title link becomes
     * moreButtonParams and moreType, the bottom link becomes bottomParams and bottomType, each
     * with the same secondary rule as carousel shelves. Unlike carousel shelves, the browse id
     * keeps any "VL" prefix, so browseId and musicBrowseId are identical.
     */
    private fun parseSongShelf(itemContentObj: JSONObject): MusicShelfInfo {
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs", itemContentObj))
        val browseId = JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.browseId", itemContentObj)
        val clickTrackingParams = JsonPathUtils.getString("title.runs.navigationEndpoint.clickTrackingParams", itemContentObj)
        var params = JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.params", itemContentObj)
        val moreLinkType = JsonPathUtils.getString("title.runs.navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", itemContentObj)
        var moreType = MusicItemType.getMusicItemType(moreLinkType)
        if (!TextUtils.isEmpty(params)) {
            moreType += "_secondary"
        }

        //bottom
        val bottomTitle = BaseAnalyser.parseRuns(JsonPathUtils.getArray("bottomText.runs", itemContentObj))
        val bottomBrowseId = JsonPathUtils.getString("bottomEndpoint.browseEndpoint.browseId", itemContentObj)
        val bottomClickTrackingParams = JsonPathUtils.getString("bottomEndpoint.clickTrackingParams", itemContentObj)
        val bottomParams = JsonPathUtils.getString("bottomEndpoint.browseEndpoint.params", itemContentObj)
        val bottomMoreLinkType = JsonPathUtils.getString("bottomEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", itemContentObj)
        var bottomType = MusicItemType.getMusicItemType(bottomMoreLinkType)
        if (!TextUtils.isEmpty(bottomParams)) {
            bottomType += "_secondary"
        }

        val shelfInfo = MusicShelfInfo()
        val itemList = parseItemList(shelfInfo, itemContentObj)
        shelfInfo.title = title
        // Song shelves have no strapline and reuse the title as the more-button label.
        shelfInfo.strapLine = ""
        shelfInfo.thumbnails = shelfInfo.thumbnails
        shelfInfo.moreButtonTitle = title

        val moreParams = JsonObject()
        moreParams.addProperty("browseId", browseId)
        moreParams.addProperty("musicBrowseId", browseId)
        moreParams.addProperty("clickTrackingParams", clickTrackingParams)
        if (!TextUtils.isEmpty(params)) {
            moreParams.addProperty("params", params)
        }
        shelfInfo.moreButtonParams = JsonUtils.toJsonString(moreParams)
        shelfInfo.moreType = moreType
        shelfInfo.bottomTitle = bottomTitle

        val bottomParam = JsonObject()
        bottomParam.addProperty("browseId", bottomBrowseId)
        bottomParam.addProperty("musicBrowseId", bottomBrowseId)
        bottomParam.addProperty("clickTrackingParams", bottomClickTrackingParams)
        // As with the title link, the bottom params key is written only when bottomParams is
        // non-empty, matching the _secondary suffix on bottomType.
        if (!TextUtils.isEmpty(bottomParams)) {
            bottomParam.addProperty("params", bottomParams)
        }
        shelfInfo.bottomParams = JsonUtils.toJsonString(bottomParam)
        shelfInfo.bottomType = bottomType
        shelfInfo.itemList = itemList

        return shelfInfo
    }

}
