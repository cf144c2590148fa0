/*
 * Holds one music shelf's header and button fields plus its items, and turns them into a
 * JsonObject whose itemList is built from each item's own convertToJson. Only PsetItem, Item and
 * ItemData entries are serialized.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class MusicShelfInfo {
    var style: String = ""
    var title: String = ""
    var strapLine: String = ""
    var thumbnails: String = ""
    var moreButtonTitle: String = ""
    var moreButtonParams: String = ""
    var moreType: String = ""
    var bottomTitle: String = ""
    var bottomParams: String = ""
    var bottomType: String = ""
    var itemList: List<Base> = emptyList()

    fun convertToJson(): JsonObject {
        val itemJson = JsonArray()
        itemList.forEach {
            // The first matching branch is used, and any other Base subtype yields null.
            val json = when (it) {
                is PsetItem -> it.convertToJson()
                is Item -> it.convertToJson()
                is ItemData -> it.convertToJson()
                else -> null
            }
            // Null results are skipped, so the JSON itemList can be shorter than the source list;
            // for example, three items with one unsupported give two entries.
            json?.let { it1 -> itemJson.add(it1) }
        }
        return JsonObject().apply {
            addProperty("style", style)
            addProperty("title", title)
            addProperty("strapLine", strapLine)
            addProperty("thumbnails", thumbnails)
            addProperty("moreButtonTitle", moreButtonTitle)
            addProperty("moreButtonParams", moreButtonParams)
            addProperty("moreType", moreType)
            addProperty("bottomTitle", bottomTitle)
            addProperty("bottomParams", bottomParams)
            addProperty("bottomType", bottomType)
            add("itemList", itemJson)
        }
    }
}
