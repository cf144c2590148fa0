package com.lanreza.vidmate.dex.ut.analyse.data.music.charts

import com.google.gson.JsonObject

/**
 * One country option of the charts page. params is the JSON text that requests the charts of that
 * option ("" for the selected one).
 */
class CouOptionItem {
    var title: String = ""
    var selected: Boolean = false
    var params: String = ""

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("selected", selected)
            addProperty("params", params)
        }
    }
}
