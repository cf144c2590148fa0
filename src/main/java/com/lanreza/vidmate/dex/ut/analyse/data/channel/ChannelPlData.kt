/*
 * Models a channel's playlist tab, with a paging flag, sort, filter tabs, shelves and playlist
 * items, and builds one JsonObject from them. Each list is turned into a JsonArray by converting
 * its elements one by one in order, so an empty list still yields an empty array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.channel.tab.Playlist

class ChannelPlData: Playlist {
    var hasMorePlaylists = false
    override var sort:SortData = SortData()
    var filter:MutableList<TabData> = arrayListOf()

    var shelfList: MutableList<ShelfData> = arrayListOf()

    var itemList: List<PsetItem> = arrayListOf()


    fun convertToJson(): JsonObject {

        val playlistObj = JsonObject()

        playlistObj.addProperty("hasMorePlaylists", hasMorePlaylists)

        playlistObj.add("sort", sort.convertToJson())

        val filterArr = JsonArray()

        for (item in filter) {
            filterArr.add(item.convertToJson())
        }

        playlistObj.add("filterList", filterArr)

        val shelfArr = JsonArray()

        for (item in shelfList) {
            shelfArr.add(item.convertToJson())
        }

        playlistObj.add("shelfList", shelfArr)

        val playlistArr = JsonArray()

        for (item in itemList) {
            val childObj = item.convertToJson()
            playlistArr.add(childObj)
        }

        // Items go out under "playlistList" and filters under "filterList", not under their
        // property names.
        playlistObj.add("playlistList", playlistArr)

        return playlistObj
    }
}
