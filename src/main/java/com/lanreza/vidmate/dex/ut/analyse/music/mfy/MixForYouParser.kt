/*
 * Reads the mix-for-you browse response into a single AlbumsInfo holding a header title and the
 * items of one grid. parse fails with code -630000 when the grid items array is missing or empty.
 * Otherwise it converts each two-row renderer through BaseAnalyser.parseMusicRowItem. Paging is
 * not supported, and parseMore always returns failure -630100.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.mfy

import android.util.Log
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.albums.AlbumsInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MixForYouParser : AbsAnalyser() {

  override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
    return AnalyseHelper.parseError(code, msg, response)
  }

  override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
    val contentArray = JsonPathUtils.findArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.gridRenderer.items", response)
    // An array that is present but has no items is turned into null, so it takes the failure
    // branch.
    val itemArray = contentArray?.let {
      if (JsonUtils.hasItems(it)) {
        it
      } else {
        null
      }
    }
    return if (itemArray != null) {
      Log.i("kotlon","MixForYouParser parse itemSize:${itemArray.length()} itemArray:$itemArray")
      val tempList = mutableListOf<Base>()
      for (i in 0 until itemArray.length()) {
        val item = itemArray.getJSONObject(i)
        if (item.has("musicTwoRowItemRenderer")) {
          val rendererObject = item.getJSONObject("musicTwoRowItemRenderer")
          val parseItem = BaseAnalyser.parseMusicRowItem(rendererObject)
          // parseMusicRowItem can return other Base types, and only PsetItem results are kept;
          // entries lacking the renderer are skipped earlier.
          if (parseItem != null && parseItem is PsetItem) {
            Log.i("kotlon","parse index:$i item:${parseItem.convertToJson()}")
            tempList.add(parseItem)
          }
        }
      }
      val title = JsonPathUtils.findArray("header.musicHeaderRenderer.title.runs", response).let {
        BaseAnalyser.parseRuns(it)
      }
      Log.i("kotlon","MixForYouParser parse size:${tempList.size} itemList:${tempList.toString()}")
      // Unlike the liked-albums parser, content here is one object rather than an array, and no
      // nextPage is returned.
      AnalyseHelper.parseSuccess(
          JsonObject().apply {
            this.add("content", AlbumsInfo().apply {
              this.title = title
              itemList = tempList
            }.convertToJson())
          }
      )
    } else {
      failed(
        -630000,
        "contentArray is empty", response
      )
    }
  }

  override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
    return failed(-630100, "no more albums in mix for you", response)
  }
}
