/*
 * Holds a channel's about-tab text and its platform entries, and turns them into one Gson
 * JsonObject whose keys match the property names.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.channel.tab.ChannelAbout

class AboutData: ChannelAbout {
    var desc = ""

    var joinedDate = ""

    var viewCount = ""

    var platformList: List<PlatformData> = arrayListOf()

    fun convertToJson(): JsonObject {
        val aboutObj = JsonObject()
        aboutObj.addProperty("desc", desc)
        aboutObj.addProperty("joinedDate", joinedDate)
        aboutObj.addProperty("viewCount", viewCount)

        val contactInfoArr = JsonArray()

        // The order of platformList is kept. Each entry is nested as its own converted object, and
        // an empty list still writes an empty "platformList" array.
        for (item in platformList) {
            val contactInfoItem = item.convertToJson()
            contactInfoArr.add(contactInfoItem)
        }

        aboutObj.add("platformList", contactInfoArr)

        return aboutObj
    }
}
