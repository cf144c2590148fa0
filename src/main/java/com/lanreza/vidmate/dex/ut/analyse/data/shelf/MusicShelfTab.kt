/*
 * Serializes a music tab's title, selection flag and continuation token together with its shelves.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.shelf

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo

class MusicShelfTab {
    var title: String = ""
    var selected: Boolean = false
    var shelfList: List<MusicShelfInfo> = emptyList()
    var nextPage: String = ""

    fun convertToJson(): JsonObject {
        val shelfListJson = JsonArray()
        shelfList.forEach {
            // Each shelf is serialized by MusicShelfInfo.convertToJson in list order, and none are
            // filtered out.
            shelfListJson.add(it.convertToJson())
        }
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("selected", selected)
            add("shelfList", shelfListJson)
            addProperty("nextPage", nextPage)
        }
    }
}
