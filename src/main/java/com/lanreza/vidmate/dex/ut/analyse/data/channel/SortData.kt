/*
 * Holds a sort menu: convertToJson writes title as "defaultSortTitle" and each TabData in item, in
 * order, into the "sortList" array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.channel.ChannelSort

class SortData : ChannelSort {

    var title: String = ""

    var item: MutableList<TabData> = arrayListOf()

    fun convertToJson(): JsonObject {

        val json = JsonObject()
        json.addProperty("defaultSortTitle", title)

        val array = JsonArray()
        item.forEach {
            array.add(it.convertToJson())
        }
        json.add("sortList", array)

        return json
    }


}
