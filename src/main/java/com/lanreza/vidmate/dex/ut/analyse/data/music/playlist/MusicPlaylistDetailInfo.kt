/*
 * Holds a music playlist's header text, thumbnail, paged item list and optional related section,
 * and turns them into one Gson JsonObject. convertToJson builds the item array first, then writes
 * the string fields, the array and the related block.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.music.player.next.MusicRelatedItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class MusicPlaylistDetailInfo {
    var title: String = ""
    var subTitle: String = ""
    var secondSubTitle: String = ""
    var thumbnail: String = ""
    var itemList: List<Base> = listOf()
    var nextPage: String = ""
    var related: MusicRelatedItem? = null
    fun convertToJson(): JsonObject {
        val arr = JsonArray()
        itemList.forEach {
            // Each element is checked against three types in order. An element matching none gives
            // null and is skipped, so a five-item list with one other type yields a four-entry
            // array.
            val json = if (it is PsetItem) {
                it.convertToJson()
            } else if (it is Item) {
                it.convertToJson()
            } else if (it is ItemData) {
                it.convertToJson()
            } else {
                null
            }

            json?.let { json1 ->
                arr.add(json1)
            }
        }
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("subTitle", subTitle)
            addProperty("secondSubTitle", secondSubTitle)
            addProperty("thumbnail",  thumbnail)
            add("itemList", arr)
            addProperty("nextPage", nextPage)
            // When related is null the key is left out entirely, not written as JSON null.
            related?.let {
                add("related", it.convertToJson())
            }
        }
    }
}
