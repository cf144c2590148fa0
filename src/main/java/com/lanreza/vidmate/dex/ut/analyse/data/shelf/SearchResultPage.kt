/*
 * Turns a search result list and its keyword strings into a JsonObject holding two arrays.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.shelf

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.model.Base

class SearchResultPage {
    var itemList: List<Base> = emptyList()
    var keywords: List<String> = emptyList()

    fun convertToJson(): JsonObject {
        val itemListJson = JsonArray()
        itemList.forEach {
            // Only PsetItem, Item and ItemData produce output, and other Base subtypes are left
            // out of itemList.
            val json = when (it) {
                is PsetItem -> it.convertToJson()
                is Item -> it.convertToJson()
                is ItemData -> it.convertToJson()
                else -> null
            }
            json?.let { it1 -> itemListJson.add(it1) }
        }

        val keywordsJson = JsonArray()
        // Every keyword is copied as a JSON string in list order, including duplicates and empty
        // strings.
        keywords.forEach {
            keywordsJson.add(it)
        }

        val json = JsonObject()
        json.add("itemList", itemListJson)
        json.add("keywords", keywordsJson)
        return json
    }
}
