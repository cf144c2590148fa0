/*
 * Holds a title, subtitle, a page of mixed entries and a nextPage string, and converts them to a
 * Gson JsonObject in one pass over itemList.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.mpd

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class PL {

    var title: String = ""
    var subTitle: String = ""
    var itemList: List<Base> = listOf()
    var nextPage: String = ""

    fun convertToJson(): JsonObject {
        val array = JsonArray()
        for (item in itemList) {
            // The when has no else branch, so entries that are not PsetItem, Item or ItemData are
            // skipped without error; an empty list yields an empty itemList array.
            when (item) {
                is PsetItem -> {
                    array.add(item.convertToJson())
                }
                is Item -> {
                    array.add(item.convertToJson())
                }
                is ItemData -> {
                    array.add(item.convertToJson())
                }
            }
        }
        val obj = JsonObject().also {
            it.addProperty("title", title)
            it.addProperty("subTitle", subTitle)
            it.add("itemList", array)
            it.addProperty("nextPage", nextPage)
        }
        return obj
    }
}
