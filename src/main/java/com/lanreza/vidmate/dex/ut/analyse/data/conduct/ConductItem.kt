package com.lanreza.vidmate.dex.ut.analyse.data.conduct

import com.google.gson.JsonObject

/**
 * One subscribed channel of the guide.
 */
class ConductItem {
    var id: String = ""
    var url: String = ""
    var image: String = ""
    var title: String = ""
    var live: Boolean = false
    var hasNewContent: Boolean = false

    /**
     * live is written as "isLive".
     */
    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("isLive", live)
            addProperty("hasNewContent", hasNewContent)
        }
    }
}
