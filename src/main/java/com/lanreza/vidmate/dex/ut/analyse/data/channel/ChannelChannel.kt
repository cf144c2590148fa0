/*
 * Collects a channel tab's sort setting, filter tabs, shelves and item entries. It serializes them
 * into a single JsonObject by calling each part's own convertToJson in turn and adding each list
 * in its order.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ChannelChannel : com.lanreza.vidmate.repo.ut.channel.tab.ChannelChannel {
    override var sort:SortData = SortData()

    var filter: MutableList<TabData> = ArrayList()

    var itemList: List<ItemData> = ArrayList()

    var shelfList: MutableList<ShelfData> = arrayListOf()

    fun convertToJson(): JsonObject {
        val obj = JsonObject()
        obj.add("sort", sort.convertToJson())

        val filterArr = JsonArray()
        for (item in filter) {
            filterArr.add(item.convertToJson())
        }

        obj.add("filterList", filterArr)

        val shelfArr = JsonArray()
        for (item in shelfList) {
            shelfArr.add(item.convertToJson())
        }

        obj.add("shelfList", shelfArr)

        val itemDataArr = JsonArray()

        for (item in itemList) {
            itemDataArr.add(item.convertToJson())
        }

        // Item entries go out under "channelList" and filters under "filterList", so these JSON
        // keys differ from the property names. Readers of the JSON must use these keys.
        obj.add("channelList", itemDataArr)

        return obj
    }
}
