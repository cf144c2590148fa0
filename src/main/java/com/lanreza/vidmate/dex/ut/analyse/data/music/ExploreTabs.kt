/*
 * Serializes one explore tab into a Gson JsonObject, deriving a numeric tab type from the browse
 * id and nesting browseId and params under a browseEndpoint object.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music

import com.google.gson.JsonObject

class ExploreTabs {
    var tabType: Int = 0
    var title: String = ""
    var browseId: String = ""
    var params: String= ""
    var clickTrackingParams: String = ""
    var trackingParams: String = ""

    fun convertToJson(): JsonObject {
        val json = JsonObject()
        // tabType is recomputed on every call, so any value set beforehand is overwritten; for
        // example browseId "FEmusic_charts" gives 2, and an unmatched id gives 0.
        tabType = when (browseId) {
            "FEmusic_new_releases" -> 1
            "FEmusic_charts" -> 2
            "FEmusic_moods_and_genres" -> 3
            else -> 0
        }
        json.addProperty("tabType", tabType)
        json.addProperty("title", title)
        json.addProperty("clickTrackingParams", clickTrackingParams)
        json.addProperty("trackingParams", trackingParams)

        val browseEnd = JsonObject()
        browseEnd.addProperty("browseId", browseId)
        browseEnd.addProperty("params", params)
        json.add("browseEndpoint", browseEnd)
        return json
    }
}
