/*
 * Holds a library snapshot behind the Lib interface and turns it into a Gson JsonObject.
 * convertToJson writes the two total counts as strings, then builds one array per list by calling
 * each element's own convertToJson in list order, with every key taken from a Lib property name.
 */
package com.lanreza.vidmate.dex.ut.analyse.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsVideoItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Lib

class LibRoom : Lib {
    override var watchLaterTotalCount: String = ""

    override var likeTotalCount: String = ""

    override var historyList: List<PastRecordsVideoItem> = listOf()

    override var watchLaterList: List<Item> = listOf()

    override var playlistList: List<PsetItem> = listOf()

    override var likeList: List<Item> = listOf()

    fun convertToJson(): JsonObject {
        val jsonObj = JsonObject()
        // Keys are read from Lib's property references, so renaming a property in Lib renames its
        // JSON key as well.
        jsonObj.addProperty(Lib::watchLaterTotalCount.name, watchLaterTotalCount)
        jsonObj.addProperty(Lib::likeTotalCount.name, likeTotalCount)

        val historyArr = JsonArray()
        // An empty list still yields an empty array under its key, so every key is always present.
        historyList.forEach {
            historyArr.add(it.convertToJson())
        }
        jsonObj.add(Lib::historyList.name, historyArr)

        val watchLaterArr = JsonArray()
        watchLaterList.forEach {
            watchLaterArr.add(it.convertToJson())
        }
        jsonObj.add(Lib::watchLaterList.name, watchLaterArr)

        val playlistArr = JsonArray()
        playlistList.forEach {
            // The smart cast makes the call resolve against MixItem's declared type; other entries
            // use the PsetItem type.
            if (it is MixItem)
                playlistArr.add(it.convertToJson())
            else
                playlistArr.add(it.convertToJson())
        }
        jsonObj.add(Lib::playlistList.name, playlistArr)

        val likeArr = JsonArray()
        likeList.forEach {
            likeArr.add(it.convertToJson())
        }
        jsonObj.add(Lib::likeList.name, likeArr)

        return jsonObj
    }
}
