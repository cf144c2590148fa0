/*
 * Holds a platform link's title, image and link; convertToJson copies these three strings under
 * the same keys into a new JsonObject.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.channel.tab.ChannelPlatform

class PlatformData : ChannelPlatform {

    var title: String = ""
    var image: String = ""
    var link: String = ""

    fun convertToJson(): JsonObject {
        val json = JsonObject()
        json.addProperty("title", title)
        json.addProperty("image", image)
        json.addProperty("link", link)
        return json
    }
}
