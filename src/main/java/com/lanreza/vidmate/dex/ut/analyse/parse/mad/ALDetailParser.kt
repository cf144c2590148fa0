/*
 * Turns a browse response into an AlbumDetailInfo result: the header runs and the thumbnail chosen
 * by parseBiggerThumbnail fill the top fields, and shelf entries with a
 * musicResponsiveListItemRenderer become the item list. A missing or empty shelf ends in the
 * failed exit instead of a result. parseMore never returns album data and always reports failure.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.albums.AlbumDetailInfo
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_ALBUMS_DETAIL_MORE
import com.lanreza.vidmate.dex.ut.result.MUSIC_ALBUM_DETAIL
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.isNotEmpty
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class ALDetailParser: AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        //header
        val header = JsonPathUtils.getJSONObject("header.musicDetailHeaderRenderer", response)
        // Only the shelf array below is checked; the header values are passed on exactly as
        // BaseAnalyser returns them.
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("title.runs", header))
        val subTitle = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("subtitle.runs", header))
        val secondSubTitle = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("secondSubtitle.runs", header))
        val thumbs = BaseAnalyser.parseBiggerThumbnail(
            JsonPathUtils.getJSONArray("thumbnail.croppedSquareThumbnailRenderer.thumbnail.thumbnails", header)
        )

        // takeIf turns an empty array into null, so both an absent path and a zero-length shelf
        // reach failed with MUSIC_ALBUM_DETAIL.
        val contentArray = JsonPathUtils.getJSONArray(
            "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicShelfRenderer.contents",
            response
        )?.takeIf { it.isNotEmpty() }
            ?: return failed(MUSIC_ALBUM_DETAIL, "contentArray is empty", response)

        val albumItems = mutableListOf<Base>()

        collect@ for (index in 0 until contentArray.length()) {

            val item = contentArray.getJSONObject(index)
            // Entries with any other renderer are skipped; a shelf of 5 entries with 1 foreign
            // renderer sends at most 4 to parseMusicListItem.
            val margContent = when {
                item.has("musicResponsiveListItemRenderer") -> item.getJSONObject(
                    "musicResponsiveListItemRenderer"
                )
                else -> continue@collect
            }
            val albumItem = BaseAnalyser.parseMusicListItem(margContent)
            // Null results are dropped, so itemList can be shorter than the shelf or even empty
            // while the parse still succeeds.
            albumItem?.let { albumItems.add(albumItem) }
        }

        // The album fields go under the key "content", and parseSuccess wraps that object into the
        // value returned.
        val object0 = JsonObject().also {
            it.add("content", AlbumDetailInfo().apply {
                this.title = title
                this.subTitle = subTitle
                this.secondSubTitle = secondSubTitle
                thumbnail = thumbs
                itemList = albumItems
            }.convertToJson())
        }.run {
            AnalyseHelper.parseSuccess(this)
        }


        return object0
    }

    /**
     * Paging is not offered for albums, so every call reports MUSIC_ALBUMS_DETAIL_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(MUSIC_ALBUMS_DETAIL_MORE, "no more albums", response)
    }

    /**
     * The empty shelf check and parseMore both end here, and parseError receives the code, the
     * message and the raw response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        //  1. 1.失败出口
        return AnalyseHelper.parseError(code, msg, response)
    }
}
