/*
 * Holds one trending tab and flattens it to JSON as a title plus a params entry that carries the
 * request data.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.trending

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.TrendingTab

class DataTab() : TrendingTab {

    override var image = ""
    override var title = ""
    override var endPoint = ""
    override var clickTrackingParams = ""
    override var url = ""

    fun convertToJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("title", title)
        val paramObj = JsonObject().apply {
            addProperty("url", url)
            addProperty("endpoint", endPoint)
            addProperty("clickTrackingParams", clickTrackingParams)
        }.toString()
        jsonObject.addProperty("params", paramObj)
        return jsonObject
    }

}
