/*
 * Turns a liked-albums browse response into a page of playlist items plus a token for the next
 * page. parse reads a first page by finding the gridRenderer inside the section list, while
 * parseMore reads the gridContinuation object of a follow-up response. Both hand the grid to
 * parseContent, which fills a list through parseItem and takes the token from parseContinue. Each
 * result carries the items under "content" and the token, passed through JsonUtils.getNextPage,
 * under "params.nextPage".
 */
package com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_LIKED_ALBUMS
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.MusicUrlUtils
import org.json.JSONObject

class PMusicLikedAlbumsParser : AbsAnalyser() {

  override suspend fun failed(
    code: Int,
    msg: String,
    response: JSONObject
  ): JsonObject {
    return AnalyseHelper.parseError(code, msg, response)
  }

  //gridRenderer
  override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
    // Only a missing array counts as failure; a found array without a gridRenderer still gives a
    // success with an empty content list.
    val contentArray = JsonPathUtils.findArray(
      "contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents",
      response
    )
    return if (contentArray != null) {
      val gridRenderer = JsonPathUtils.findObjectInArray("gridRenderer", contentArray)
      val itemList: MutableList<PsetItem> = ArrayList()
      // parseContent fills itemList as a side effect and returns the continuation, or null when
      // the grid or its items are missing.
      val continuation = parseContent(gridRenderer, itemList)
      val json = JsonObject().apply {
        add("content", JsonArray().apply {
          itemList.forEach {
            add(it.convertToJson())
          }
        })
        add("params", JsonObject().apply {
          addProperty("nextPage", JsonUtils.getNextPage(continuation))
        })
      }
      AnalyseHelper.parseSuccess(json)
    } else {
      failed(
        MUSIC_LIKED_ALBUMS,
        "content is empty", response
      )
    }
  }

  override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
    // There is no null check here, so when gridContinuation is absent parseContent returns null
    // and the response is still reported as a success with empty content.
    val gridRenderer = JsonPathUtils.findObject("continuationContents.gridContinuation", response)
    val itemList: MutableList<PsetItem> = ArrayList()
    val continuation = parseContent(gridRenderer, itemList)
    val json = JsonObject().apply {
      add("content", JsonArray().apply {
        itemList.forEach {
          add(it.convertToJson())
        }
      })
      add("params", JsonObject().apply {
        addProperty("nextPage", JsonUtils.getNextPage(continuation))
      })
    }
    return AnalyseHelper.parseSuccess(json)
  }

  private fun parseContent(gridRenderer: JSONObject?, itemList: MutableList<PsetItem>): JsonObject? {
    if (gridRenderer != null) {
      val jArray = gridRenderer.optJSONArray("items")
      if (jArray != null) {
        // Entries without a musicTwoRowItemRenderer are skipped, and getJSONObject throws if an
        // entry is not an object.
        for (i in 0 until jArray.length()) {
          val json = jArray.getJSONObject(i)
          if (json.has("musicTwoRowItemRenderer")) {
            val renderer = json.getJSONObject("musicTwoRowItemRenderer")
            val item = parseItem(renderer)
            if (item != null) {
              itemList.add(item)
            }
          }
        }
        // The continuation is looked up only when the items array exists, so a grid without items
        // gives null even if it holds a token.
        return parseContinue(gridRenderer)
      }
    }
    return null
  }

  // Returns the continuation data only when both tokens are present
  private fun parseContinue(gridRenderer: JSONObject): JsonObject? {
    return JsonPathUtils.findObject("continuations.nextContinuationData", gridRenderer)?.let {
      // optString returns an empty string for a missing key, so the emptiness check below also
      // covers absent fields; for example, a token with no clickTrackingParams yields null.
      val continuation = it.optString("continuation")
      val clickTrackingParam = it.optString("clickTrackingParams")
      if (!continuation.isNullOrEmpty() && !clickTrackingParam.isNullOrEmpty()) {
        JsonObject().apply {
          addProperty("continuation", continuation)
          addProperty("clickTrackingParams", clickTrackingParam)
        }
      } else {
        null
      }
    }
  }

  private fun parseItem(rendererObject: JSONObject): PsetItem? {
    val menuItems =
      JsonPathUtils.findArray("menu.menuRenderer.items", rendererObject)
    // An item whose menu yields no playlist id is dropped, so the list never holds entries without
    // an id.
    val musicId = BaseAnalyser.parseMusicPlaylistIdFromMenu(menuItems)
    if (musicId.isEmpty()) {
      return null
    }

    val thumbnailArray =
      JsonPathUtils.findArray("thumbnailRenderer.musicThumbnailRenderer.thumbnail.thumbnails", rendererObject)
    val image = BaseAnalyser.parseBiggerThumbnail(thumbnailArray)

    val titleArray = JsonPathUtils.findArray("title.runs", rendererObject)
    val title = BaseAnalyser.parseRuns(titleArray)

    val subTitleArray = JsonPathUtils.findArray("subtitle.runs", rendererObject)
    val desc = BaseAnalyser.parseRuns(subTitleArray)

    return PsetItem().apply {
      this.title = title
      this.desc = desc
      this.image = image
      this.id = musicId
      // The same playlist id fills id, musicId and the URL built from it.
      this.url = MusicUrlUtils.buildUrl(musicId)
      this.musicId = musicId
    }
  }

}
