/*
 * Holds the fields of an artist channel page as mutable properties with empty-string, false or
 * true defaults, and flattens them into one Gson JsonObject whose keys match the property names,
 * with each shelf's own JSON nested in an array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.mc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo

class ArtistChannelInfo {

    var title: String = ""
    var subscriberCount: String = ""
    var subscribed: Boolean = false
    /**
     * Unlike subscribed, enabled starts true, so an instance whose fields are never set serializes
     * as enabled.
     */
    var enabled: Boolean = true
    var type: String = ""
    var channelId: String = ""
    var subscribedButtonText: String = ""
    var unsubscribedButtonText: String = ""
    var unsubscribeButtonText: String = ""
    var thumbnail: String = ""
    var aboutArtist: String = ""
    var aboutArtistViews: String = ""
    var aboutArtistDesc: String = ""
    var shelfList: List<MusicShelfInfo>  = emptyList()
    var params: String = ""

    fun convertToJson(): JsonObject {
        // The shelf array is built before the object so it can be attached under shelfList; an
        // empty shelfList yields an empty array rather than a missing key.
        val shelfListArr = JsonArray().apply {
            shelfList.forEach { item ->
                add(item.convertToJson())
            }
        }
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("subscriberCount", subscriberCount)
            addProperty("subscribed", subscribed)
            addProperty("enabled", enabled)
            addProperty("type", type)
            addProperty("channelId", channelId)
            addProperty("subscribedButtonText", subscribedButtonText)
            addProperty("unsubscribedButtonText", unsubscribedButtonText)
            addProperty("unsubscribeButtonText", unsubscribeButtonText)
            addProperty("thumbnail", thumbnail)
            addProperty("aboutArtist", aboutArtist)
            addProperty("aboutArtistViews", aboutArtistViews)
            addProperty("aboutArtistDesc", aboutArtistDesc)
            add("shelfList", shelfListArr)
            addProperty("params", params)
        }
    }

}
