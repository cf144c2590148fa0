/*
 * Turns music playlist-detail browse responses into success or error JSON through AnalyseHelper.
 * parse handles the first page: it reads the header's title, two subtitles and the thumbnail
 * picked by parseBiggerThumbnail, collects list items from the playlist or music shelf, and
 * records the next-page token. parseMore handles two continuation shapes, checked in this order: a
 * related carousel under sectionListContinuation, then further playlist tracks under
 * musicPlaylistShelfContinuation. Each success wraps a MusicPlaylistDetailInfo under "content".
 * When present, nextPage is a JSON string with the same "continuation" and "clickTrackingParams"
 * keys that the continuation requests read.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.player.next.MusicRelatedItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.playlist.MusicPlaylistDetailInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_PLAYLIST_DETAIL
import com.lanreza.vidmate.dex.ut.result.MUSIC_PLAYLIST_DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_PLAYLIST_DETAIL_RELATED
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MPDParser : AbsAnalyser() {

    /**
     * Header fields are read before the content check, so a response that has a header but no list
     * items still fails.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        var headerDataObject = JsonPathUtils.getJsonObject("header.musicDetailHeaderRenderer",response)
        var title = BaseAnalyser.parseRuns(JsonPathUtils.getArray("title.runs",headerDataObject))
        var subTitle = BaseAnalyser.parseRuns(JsonPathUtils.getArray("subtitle.runs",headerDataObject))
        var secondSubTitle = BaseAnalyser.parseRuns(JsonPathUtils.getArray("secondSubtitle.runs",headerDataObject))

        var thumbnail = BaseAnalyser.parseBiggerThumbnail(JsonPathUtils.getArray("thumbnail.croppedSquareThumbnailRenderer.thumbnail.thumbnails",headerDataObject))


        var baseList = mutableListOf<Base>();
        var contentArray =  JsonPathUtils.getArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicPlaylistShelfRenderer.contents", response)
        // The playlist shelf path is tried first; the music shelf path is used only when that
        // array is absent.
        if(contentArray == null) {
            contentArray = JsonPathUtils.getArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicShelfRenderer.contents", response)
        }
        contentArray?.let {
            // An array that exists but has no items leaves the let block early, so control reaches
            // the failure return below and not a success with an empty list.
            if (!JsonUtils.hasItems(contentArray)) {
                return@let
            }

            for(i in 0 until contentArray.length()) {
                val item = contentArray.getJSONObject(i)

                // Entries without musicResponsiveListItemRenderer, and those that
                // parseMusicListItem returns null for, are skipped, so itemList can be shorter
                // than the array.
                val baseItemObject = if(item.has("musicResponsiveListItemRenderer")) {
                    val subObject = item.getJSONObject("musicResponsiveListItemRenderer")
                    BaseAnalyser.parseMusicListItem(subObject)

                } else {
                    null
                }
                baseItemObject?.let {
                    baseList.add(baseItemObject)
                }
            }


            var nextPage = JsonPathUtils.getStringValue("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicPlaylistShelfRenderer.continuations.nextContinuationData.continuation", response)
            var clickTrackingParams =  JsonPathUtils.getStringValue("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicPlaylistShelfRenderer.continuations.nextContinuationData.clickTrackingParams", response)
            // The token is looked up first on the playlist shelf and then on the section list
            // itself; the tracking value is taken from whichever path supplied the token.
            if (TextUtils.isEmpty(nextPage)) {

                nextPage = JsonPathUtils.getStringValue("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.continuations.nextContinuationData.continuation", response)
                clickTrackingParams =  JsonPathUtils.getStringValue("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.continuations.nextContinuationData.clickTrackingParams", response)
            }

            var dataJson = JsonObject()
            var mi = MusicPlaylistDetailInfo()
            mi.title = title
            mi.subTitle = subTitle
            mi.secondSubTitle = secondSubTitle
            mi.thumbnail = thumbnail
            mi.itemList = baseList
            // nextPage stays unset when no token was found, which marks the last page; for
            // example, token "C1" and tracking "T1" give
            // {"continuation":"C1","clickTrackingParams":"T1"}.
            if (!TextUtils.isEmpty(nextPage)) {
                val page = JsonObject()
                page.addProperty("continuation", nextPage)
                page.addProperty("clickTrackingParams", clickTrackingParams)
                mi.nextPage = page.toString()
            }
            dataJson.add("content", mi.convertToJson())

            return AnalyseHelper.parseSuccess(dataJson)
        }

        // Reached when neither shelf array exists or when the array found is empty.
        return failed(MUSIC_PLAYLIST_DETAIL, "contentArray is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A sectionListContinuation array means a related carousel, not more tracks; when it is
        // present, the track path below is never tried, even if this branch fails.
        var mContinuationObject = JsonPathUtils.getArray("continuationContents.sectionListContinuation.contents", response)
        mContinuationObject?.let {
            // Only the first section is read, and its accessibility label becomes the related
            // title.
            val firstObject = mContinuationObject.getJSONObject(0)
            val title = JsonPathUtils.getStringValue("musicCarouselShelfRenderer.header.musicCarouselShelfBasicHeaderRenderer.accessibilityData.accessibilityData.label", firstObject)
            val contentsArray = JsonPathUtils.getArray("musicCarouselShelfRenderer.contents", firstObject)
            contentsArray ?.let {
                var baseList = mutableListOf<Base>()
                for(i in 0 until contentsArray.length()) {
                    var baseItem = contentsArray.getJSONObject(i)
                    if (baseItem.has("musicTwoRowItemRenderer")) {
                        var item = baseItem.getJSONObject("musicTwoRowItemRenderer")
                        val base = BaseAnalyser.parseMusicRowItem(item)
                        base?.let {
                            // Only PsetItem (a MixItem is one), Item and ItemData results are
                            // kept, each once; other row types are dropped.
                            if (base is PsetItem) {
                                baseList.add(base)
                            }
                            else if (base is Item) {
                                baseList.add(base)
                            }
                            else if (base is MixItem) {
                                baseList.add(base)
                            }
                            else if (base is ItemData) {
                                baseList.add(base)
                            }
                        }
                    }
                }

                // The result carries only related, with its title and itemList, and no nextPage,
                // so the carousel is returned as a single page.
                val dataJson = JsonObject()
                val moreObject = MusicPlaylistDetailInfo()
                val related = MusicRelatedItem()
                related.title = title
                related.itemList = baseList
                moreObject.related = related
                dataJson.add("content", moreObject.convertToJson())

                return AnalyseHelper.parseSuccess(dataJson)

            }
            // Reached when the first section has no musicCarouselShelfRenderer.contents array.
            return failed(MUSIC_PLAYLIST_DETAIL_RELATED, "contentArray is empty", response)
        }

        var baseList = mutableListOf<Base>()
        val contentArray = JsonPathUtils.getArray("continuationContents.musicPlaylistShelfContinuation.contents", response)
        // A null array and an empty array both end in the MUSIC_PLAYLIST_DETAIL_MORE error.
        if (contentArray == null || !JsonUtils.hasItems(contentArray)) {
            return failed(MUSIC_PLAYLIST_DETAIL_MORE, "no play list more", response)
        }
        for (i in 0 until contentArray.length()) {
            val item = contentArray.getJSONObject(i)
            val baseItemObject = if(item.has("musicResponsiveListItemRenderer")) {
                val subObject = item.getJSONObject("musicResponsiveListItemRenderer")
                // Continuation tracks go through parseAlbumMusicItem instead of the
                // parseMusicListItem used on the first page, and only results that are Item are
                // kept.
                BaseAnalyser.parseAlbumMusicItem(subObject)

            } else {
                null
            }
            baseItemObject?.let {
                if (baseItemObject is Item) {
                    baseList.add(baseItemObject)
                }
            }

        }

        // Unlike parse, there is no fallback path for the next token here; an empty token leaves
        // nextPage unset.
        val nextPage = JsonPathUtils.getStringValue("continuationContents.musicPlaylistShelfContinuation.continuations.nextContinuationData.continuation", response)
        val clickTrackingParams = JsonPathUtils.getStringValue("continuationContents.musicPlaylistShelfContinuation.continuations.nextContinuationData.clickTrackingParams", response)
        val dataJson = JsonObject()
        val mi = MusicPlaylistDetailInfo()
        mi.itemList = baseList
        if (!TextUtils.isEmpty(nextPage)) {
            val page = JsonObject()
            page.addProperty("continuation", nextPage)
            page.addProperty("clickTrackingParams", clickTrackingParams)
            mi.nextPage = page.toString()
        }
        dataJson.add("content", mi.convertToJson())

        return AnalyseHelper.parseSuccess(dataJson)
    }

    /**
     * Each failure becomes an AnalyseHelper error object that carries the code, the message and
     * the response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
