/*
 * Models a channel's video tab, with a paging flag, sort, filter tabs and videos. It is serialized
 * to a JsonObject by nesting each part's own convertToJson output.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.repo.ut.channel.tab.ChannelVideo

class ChannelMedia : ChannelVideo {
    var hasMoreVideos = false
    override var sort:SortData = SortData()

    var filter: MutableList<TabData> = ArrayList()

    var itemList: List<Item> = ArrayList()

    fun convertToJson(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("hasMoreVideos", hasMoreVideos)
        obj.add("sort", sort.convertToJson())

        val filterArr = JsonArray()
        for (item in filter) {
            filterArr.add(item.convertToJson())
        }

        obj.add("filterList", filterArr)

        val videoArr = JsonArray()

        for (item in itemList) {
            videoArr.add(item.convertToJson())
        }

        // itemList is written under "videoList" and filter under "filterList". An empty list gives
        // an empty array rather than a missing key.
        obj.add("videoList", videoArr)

        return obj
    }
}
