/*
 * Holds one channel tab's fields behind ChannelTab and serializes them with Gson. The navigation
 * fields are packed into an inner object that is stored as a string under params, so readers must
 * parse that value a second time.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.channel.ChannelTab

class TabData : ChannelTab {
    override var title: String = ""
    override var tabType: String = ""
    override var isSelected: Boolean = false
    override var url: String = ""
    override var channelId: String = ""
    override var channelUrl: String = ""
    override var apiUrl: String = ""
    override var params: String = ""
    override var clickTrackingParams: String = ""


    fun convertToJson(): JsonObject {

        // The key names differ from the properties: url goes under tabUrl, apiUrl under url and
        // params under endpoint.
        var paramsStr = JsonObject().apply {
            addProperty("tabUrl", url)
            addProperty("url", apiUrl)
            addProperty("endpoint", params)
            addProperty("clickTrackingParams", clickTrackingParams)
        }.toString()
        
        var obj =  JsonObject().apply {
            addProperty("title", title)
            addProperty("tabType", tabType)
            addProperty("isSelected", isSelected)
            addProperty("params", paramsStr)
        }

        return obj
    }
}
