package com.lanreza.vidmate.dex.ut.analyse.data.music.charts

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo

/**
 * The charts page: its country options and its shelves.
 */
class ChartsInfo {
    var optionList: List<CouOptionItem> = listOf()
    var shelfList: List<MusicShelfInfo> = listOf()

    fun convertToJson(): JsonObject {
        val options = JsonArray()
        optionList.forEach { options.add(it.convertToJson()) }
        val shelves = JsonArray()
        shelfList.forEach { shelves.add(it.convertToJson()) }
        return JsonObject().apply {
            add("optionList", options)
            add("shelfList", shelves)
        }
    }
}
