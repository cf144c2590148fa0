/*
 * Holds an album's header text, thumbnail and mixed list of entries, and serializes them into one
 * Gson JsonObject; callers fill the mutable fields, then call convertToJson, which builds a fresh
 * object on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.albums

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class AlbumDetailInfo {

    var title: String = ""
    var subTitle: String = ""
    var secondSubTitle: String = ""
    var thumbnail: String = ""
    /**
     * Entries of mixed Base subtypes; only PsetItem, Item and ItemData reach the JSON, in list
     * order.
     */
    var itemList: List<Base> = listOf()


    fun convertToJson(): JsonObject {
        val itemArray = JsonArray()
        for (item in itemList) {
            when (item) {
                is PsetItem -> {
                    itemArray.add(item.convertToJson())
                }
                is Item -> {
                    itemArray.add(item.convertToJson())
                }
                is ItemData -> {
                    itemArray.add(item.convertToJson())
                }
            }
        }

        // All five keys are always written, so unset text fields appear as empty strings.
        val obj = JsonObject().also {
            it.addProperty("title", title)
            it.addProperty("subTitle", subTitle)
            it.addProperty("secondSubTitle", secondSubTitle)
            it.addProperty("thumbnail", thumbnail)
            it.add("itemList", itemArray)
        }
        return obj
    }
}
