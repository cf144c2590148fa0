/*
 * Turns a music related-content response into a success JSON holding an about-artist text pair and
 * a list of carousel shelves, or an error JSON when the section list is absent. parse walks the
 * section contents and sends each carousel through parseShelfContent, which reads the header and
 * optional more button and then calls parseItemList to convert the entries through BaseAnalyser
 * helpers. parseItem separately maps one responsive list item to an artist, a mix or a single
 * video. parseMore never yields a further page.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.music.player.next.MusicRelatedInfo
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_DETAIL_RELATED
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

/**
 * parse handles the first response, parseMore the continuation and failed the error path, and each
 * returns the JsonObject given back to the caller.
 */
class MDRParser : AbsAnalyser() {
    /**
     * Wraps the code, message and raw response into the shared error JSON through AnalyseHelper,
     * and parse and parseMore route their failures here.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        var resultValue: JsonObject

        //内容解析
        val contentArray = JsonPathUtils.getJsonArray("contents.sectionListRenderer.contents", response)

        // A missing section list is the only failure here; a present but empty array still
        // succeeds, with blank about fields and no shelves.
        if (contentArray != null) {
            // These start as empty strings, so MusicRelatedInfo receives empty strings rather than
            // null when no description shelf appears.
            var aboutArtist = ""
            var aboutArtistDesc = ""
            val shelfList = ArrayList<MusicShelfInfo>()
            val contentLength = contentArray.length()
            for (i in 0 until contentLength) {
                val itemContentObj = contentArray.optJSONObject(i)
                val aboutArtistTitle = JsonPathUtils.getString("musicCarouselShelfRenderer.header.musicCarouselShelfBasicHeaderRenderer.accessibilityData.accessibilityData.label", itemContentObj)
                // Any item without the carousel's accessibility label is read as a description
                // shelf, and both values are overwritten each time, so the last such item wins.
                if (TextUtils.isEmpty(aboutArtistTitle)) {
                    val aboutHeaderRuns = BaseAnalyser.parseRuns(JsonPathUtils.getString("musicDescriptionShelfRenderer.header.runs", itemContentObj))
                    val aboutDescRuns = BaseAnalyser.parseRuns(JsonPathUtils.getString("musicDescriptionShelfRenderer.description.runs", itemContentObj))
                    aboutArtist = aboutHeaderRuns
                    aboutArtistDesc = aboutDescRuns
                } else if (itemContentObj.has("musicCarouselShelfRenderer")) {
                    val dataObjContent = itemContentObj.getJSONObject("musicCarouselShelfRenderer")
                    val parseShelfContent = parseShelfContent(dataObjContent)
                    shelfList.add(parseShelfContent)
                }
            }

            val info = JsonObject()

            val musicRelatedInfo = MusicRelatedInfo()
            musicRelatedInfo.aboutArtist = aboutArtist
            musicRelatedInfo.aboutArtistDesc = aboutArtistDesc
            musicRelatedInfo.shelfList = shelfList
            // The related info is nested under a content key before parseSuccess wraps it.
            info.add("content", musicRelatedInfo.convertToJson())

            resultValue = AnalyseHelper.parseSuccess(info)

        } else {
            return failed(MUSIC_DETAIL_RELATED, "contentArray is empty", response)
        }
        return resultValue
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Related content has no continuation, so this always ends paging with a DETAIL_MORE
        // error.
        return failed(DETAIL_MORE, msg = "no more", response)
    }


    /**
     * Builds one shelf from a musicCarouselShelfRenderer object by reading the header text first,
     * then the optional more button, then the items.
     */
    private fun parseShelfContent(itemContentObj: JSONObject): MusicShelfInfo {
        val shelfContents = JsonPathUtils.getJsonArray("header.musicCarouselShelfBasicHeaderRenderer.title.runs", itemContentObj)
        val shelfTitle = BaseAnalyser.parseRuns(shelfContents)
        val shelfAbout = BaseAnalyser.parseRuns(JsonPathUtils.getJsonArray("header.musicCarouselShelfBasicHeaderRenderer.strapline.runs", itemContentObj))
        val shelfThumbnail = JsonPathUtils.getString("header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url", itemContentObj)

        // The defaults are empty strings, so a shelf without a more button still serialises
        // browseId and clickTrackingParams as empty values.
        var moreButtonTitle = ""
        var browseId = ""
        var clickTrackingParams = ""
        var moreType = ""
        val moreObject = JsonPathUtils.getJsonObject("header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer", itemContentObj)
        if (moreObject != null) {
            val textString = BaseAnalyser.parseRuns(JsonPathUtils.getJsonArray("text.runs", moreObject))
            val browseIdString = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseId", moreObject)
            val clickTrackParam = JsonPathUtils.getString("navigationEndpoint.clickTrackingParams", moreObject)
            val pageType = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", moreObject)
            // The page type string is mapped through MusicItemType and stored as moreType.
            val musicItemType = MusicItemType.getMusicItemType(pageType)
            moreButtonTitle = textString
            browseId = browseIdString
            clickTrackingParams = clickTrackParam
            moreType = musicItemType
        }


        val musicShelfInfo = MusicShelfInfo()
        // The shelf is passed in so parseItemList can set its style while returning the items.
        val parseItemList = parseItemList(musicShelfInfo, itemContentObj)
        musicShelfInfo.title = shelfTitle
        musicShelfInfo.strapLine = shelfAbout
        musicShelfInfo.thumbnails = shelfThumbnail

        musicShelfInfo.moreButtonTitle = moreButtonTitle
        // The more target is flattened to a JSON string holding only browseId and
        // clickTrackingParams, the same key names that MDRReq reads from its request parameters.
        val jsonObjectBtn = JsonObject()
        jsonObjectBtn.addProperty("browseId", browseId)
        jsonObjectBtn.addProperty("clickTrackingParams", clickTrackingParams)
        musicShelfInfo.moreButtonParams = JsonUtils.toJsonString(jsonObjectBtn)
        musicShelfInfo.moreType = moreType
        musicShelfInfo.itemList = parseItemList
        return musicShelfInfo
    }

    /**
     * Returns the items in order and skips entries that match neither renderer or that the helpers
     * return as null. An absent or empty contents array gives an empty list and leaves style
     * untouched.
     */
    private fun parseItemList(shelfInfo: MusicShelfInfo, itemContentObj: JSONObject): List<Base> {
        val contentsArray = itemContentObj.optJSONArray("contents")
        // Holds the kind of the last recognised entry and stays empty if no entry matches either
        // renderer.
        var optString = ""
        if (contentsArray != null && contentsArray.length() > 0) {
            val itemList = ArrayList<Base>()
            val length = contentsArray.length()
            for (i in 0 until length) {
                var parseResult: Base? = null
                val optJSONObject = contentsArray.getJSONObject(i)
                if (optJSONObject.has("musicTwoRowItemRenderer")) {
                    optString = "row"
                    val itemObj = optJSONObject.getJSONObject("musicTwoRowItemRenderer")
                    parseResult = BaseAnalyser.parseMusicRowItem(itemObj)
                } else if (optJSONObject.has("musicResponsiveListItemRenderer")) {
                    optString = "list"
                    val itemObj = optJSONObject.getJSONObject("musicResponsiveListItemRenderer")
                    parseResult = BaseAnalyser.parseMusicListItem(itemObj)
                }

                if (parseResult != null) {
                    itemList.add(parseResult)
                }
            }

            // Style reflects only the last matched entry, so two row entries followed by one list
            // entry give list.
            shelfInfo.style = optString
            return itemList
        }
        return emptyList()
    }


    /**
     * Builds a Base from a responsive-list-shaped object. The flex columns give the text, and the
     * endpoint page type picks the artist branch. Otherwise the play overlay's video and playlist
     * ids decide between a mix and a single video. It returns null when the needed id is empty.
     */
    fun parseItem(itemObject: JSONObject?): Base? {
        val thumbnailArray = JsonPathUtils.getJsonArray("thumbnail.musicThumbnailRenderer.thumbnail.thumbnails", itemObject)
        val image = BaseAnalyser.parseBiggerThumbnail(thumbnailArray)
        val infoArray = JsonPathUtils.getJsonArray("flexColumns", itemObject)
        var title = ""
        var desc = ""
        if (infoArray != null) {
            val notEmptyArray = if (JsonUtils.isNotEmpty(infoArray)) infoArray else null
            if (notEmptyArray != null) {
                val length = notEmptyArray.length()
                for (i in 0 until length) {
                    val runsArray = BaseAnalyser.parseRuns(JsonPathUtils.getJsonArray("musicResponsiveListItemFlexColumnRenderer.text.runs", notEmptyArray.getJSONObject(i)))
                    // The first column is the title, and every later column is appended to desc
                    // with no separator, so columns A, B and C give title A and desc BC.
                    if (i == 0) {
                        title = runsArray
                    } else {
                        desc += runsArray
                    }
                }
            }
        }

        val thirdTitle = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", itemObject)
        // An artist entry becomes an ItemData keyed by its browse id, with the channel URL built
        // from that id and the joined desc stored as subscriberCount.
        if (thirdTitle == "MUSIC_PAGE_TYPE_ARTIST") {
            //artist
            val id = JsonPathUtils.getString("navigationEndpoint.browseEndpoint.browseId", itemObject)
            if (id.isEmpty()) {
                return null
            }
            val itemData = ItemData()
            itemData.id = id
            itemData.image = image
            itemData.url = "https://www.youtube.com/channel/$id"
            itemData.title = title
            itemData.subscriberCount = desc
            itemData.musicId = id

            return itemData
        } else {
            val vid = JsonPathUtils.getString("overlay.musicItemThumbnailOverlayRenderer.content.musicPlayButtonRenderer.playNavigationEndpoint.watchEndpoint.videoId", itemObject)
            // A non-artist entry needs a video id from the play button, and without one the entry
            // is dropped.
            if (vid.isEmpty()) {
                return null
            }

            val playlistId = JsonPathUtils.getString("overlay.musicItemThumbnailOverlayRenderer.content.musicPlayButtonRenderer.playNavigationEndpoint.watchEndpoint.playlistId", itemObject)

            // mix playlist
            if (playlistId.startsWith("RDAMVM")) {
                // A playlist id with this prefix makes a MixItem whose id and musicId are the
                // playlist id, and its URL adds start_radio=1.
                val item = MixItem()
                item.id = playlistId
                item.image = image
                item.url = "https://www.youtube.com/watch?v=$vid&list=$playlistId&start_radio=1"
                item.title = title
                item.desc = desc
                item.musicId = playlistId
                return item
            } else {
                val item = Item()
                item.id = vid
                item.image = image
                // A plain video carries its playlist in the URL only when one exists, so vid abc
                // with no playlist gives watch?v=abc.
                if (playlistId.isEmpty()) {
                    item.url = "https://www.youtube.com/watch?v=$vid"
                } else {
                    item.url = "https://www.youtube.com/watch?v=$vid&list=$playlistId"
                }
                item.title = title
                item.desc = desc
                return item
            }

        }
    }
}
