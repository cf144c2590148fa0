package com.lanreza.vidmate.dex.ut.analyse.data.conduct

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The guide: the subscribed channels listed in the side menu.
 */
class ConductData {
    var channelList: List<ConductItem> = listOf()

    /**
     * {"channelList": [...]}, in list order; an empty list still gives [].
     */
    fun convertToJson(): JsonObject {
        val channelArr = JsonArray()
        channelList.forEach {
            channelArr.add(it.convertToJson())
        }
        return JsonObject().apply {
            add("channelList", channelArr)
        }
    }
}
