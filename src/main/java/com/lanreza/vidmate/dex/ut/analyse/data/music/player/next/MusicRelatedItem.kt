/*
 * Holds a titled row of mixed related entries and turns it into a Gson JsonObject with title and
 * itemList keys.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.player.next

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class MusicRelatedItem {

    var title: String = ""
    /**
     * May mix Item, ItemData, PsetItem and other Base subtypes; only values passing one of the
     * type checks in convertToJson are kept, in list order.
     */
    var itemList: List<Base> = listOf()

    /**
     * Each item is written once, by the first type it matches (a MixItem is a PsetItem). Other
     * Base types are dropped.
     */
    fun convertToJson(): JsonObject {
        val itemArray = JsonArray()
        for (item in itemList) {
            // Reordering these checks changes which convertToJson handles a value that passes more
            // than one of them.
            if (item is Item) {
                itemArray.add(item.convertToJson())
            }
            else if (item is ItemData) {
                itemArray.add(item.convertToJson())
            }
            else if (item is PsetItem) {
                itemArray.add(item.convertToJson())
            }
            else if (item is MixItem) {
                itemArray.add(item.convertToJson())
            }
        }
        val json = JsonObject().also {
            it.addProperty("title", title)
            it.add("itemList", itemArray)
        }
        return json
    }
}
