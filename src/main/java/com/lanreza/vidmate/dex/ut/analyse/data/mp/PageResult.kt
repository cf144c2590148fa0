/*
 * Carries one page of mixed results, a next-page value and music shelves, and turns them into a
 * single Gson JsonObject. Each result is converted by a branch chosen from its runtime type, while
 * each shelf is converted directly.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.mp

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class PageResult {

    var itemList: List<Base> = listOf()

    var nextPage: String = ""

    var shelfList: List<MusicShelfInfo> = listOf()


    fun convertToJson(): JsonObject {
        val albumTypes = JsonArray()
        for (item in itemList) {
            // Checks PsetItem first, then Item, then ItemData; any other Base subtype maps to null
            // and is skipped, so the output array can be shorter than itemList.
            when (item) {
                is PsetItem -> item.convertToJson()
                is Item -> item.convertToJson()
                is ItemData -> item.convertToJson()
                else -> null
            }?.let {
                albumTypes.add(it)
            }
        }

        val shelfArray = JsonArray()
        for (item in shelfList) {
            shelfArray.add(item.convertToJson())
        }

        return JsonObject().apply {
            add("itemList", albumTypes)
            addProperty("nextPage", nextPage)
            add("shelfList",shelfArray)
        }
    }
}
