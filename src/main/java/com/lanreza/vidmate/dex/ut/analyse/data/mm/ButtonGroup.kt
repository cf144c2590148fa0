/*
 * Holds a titled group of buttons and serializes it to Gson JSON: the group's convertToJson maps
 * each Item through its own convertToJson into an "itemList" array beside the title.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.mm

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ButtonGroup {

    var title: String = ""

    var itemList: MutableList<Item> = arrayListOf()

    fun convertToJson(): JsonObject {
        val albumTypes = JsonArray()
        for (item in itemList) {
            albumTypes.add(item.convertToJson())
        }
        return JsonObject().apply {
            addProperty("title", title)
            add("itemList", albumTypes)
        }
    }

    class Item {

        var buttonText: String = ""

        /**
         * Stored as a Long and written as a JSON number; it is zero when no color is set.
         */
        var buttonColor: Long = 0

        var params: String = ""

        fun convertToJson(): JsonObject {
            return JsonObject().apply {
                addProperty("buttonText", buttonText)
                addProperty("buttonColor", buttonColor)
                addProperty("params", params)
            }
        }
    }
}
