/*
 * Serializes a trending model into a Gson object: each tab in tabList becomes an element of a
 * "tabList" array, and each entry of itemList becomes an element of a "videoList" array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.trending

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.repo.ut.model.Base
import com.lanreza.vidmate.repo.ut.model.Trending

class Data : Trending {

    override var tabList: List<DataTab> = arrayListOf()
    override var itemList: List<Base> = arrayListOf()

    fun convertToJson(): JsonObject {
        val jsonObject = JsonObject()
        val tabArray = JsonArray()
        tabList.forEach { tab ->
            tabArray.add(tab.convertToJson())
        }

        jsonObject.add("tabList", tabArray)
        val videoArray = JsonArray()
        itemList.forEach { item ->
            item as Item
            videoArray.add(item.convertToJson())
        }

        jsonObject.add("videoList", videoArray)

        return jsonObject
    }

}
