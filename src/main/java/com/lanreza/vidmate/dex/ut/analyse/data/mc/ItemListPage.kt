/*
 * Models one page of mixed list entries and turns it into JSON, handing each entry to the
 * convertToJson of its concrete type.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.mc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class ItemListPage {

    var title: String = ""
    var subTitle: String = ""
    var itemList: List<Base> =  emptyList()
    var nextPage: String = ""

    fun convertToJson(): JsonObject {
        val itemsArr = JsonArray().apply {
            // Only PsetItem, Item and ItemData entries are written; any other Base subtype maps to
            // null and is skipped, so the JSON itemList can be shorter than the source list.
            itemList.forEach {item ->
                val temp  = when(item) {
                    is PsetItem -> item.convertToJson()
                    is Item -> item.convertToJson()
                    is ItemData -> item.convertToJson()
                    else -> null
                }
                temp?.let { add(it) }
            }

        }
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("subTitle", subTitle)
            add("itemList", itemsArr)
            addProperty("nextPage", nextPage)
        }
    }

}
