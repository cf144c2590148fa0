/*
 * Serializes a page of mixed items together with its continuation token, keeping only PsetItem,
 * Item and ItemData entries in their original order.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.shelf

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class ItemListPage {
    var itemList: List<Base> = emptyList()
    var nextPage: String = ""

    fun convertToJson(): JsonObject {
        val itemListJson = JsonArray()
        itemList.forEach {
            val json = when (it) {
                is PsetItem -> it.convertToJson()
                is Item -> it.convertToJson()
                is ItemData -> it.convertToJson()
                else -> null
            }
            // Unsupported items are dropped rather than written as null, so an empty or
            // all-unsupported list yields an empty array.
            json?.let { it1 -> itemListJson.add(it1) }
        }

        val json = JsonObject()
        json.add("itemList", itemListJson)
        // nextPage is written as given, including an empty string.
        json.addProperty("nextPage", nextPage)
        return json

    }

}
