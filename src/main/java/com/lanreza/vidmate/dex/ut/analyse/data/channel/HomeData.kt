/*
 * Holds a channel's home page data and turns it into a Gson JsonObject. convertToJson gathers the
 * subscribe and unsubscribe fields into one "actions" array through ActionJsonHelper, then writes
 * the scalar fields. It nests tabList and shelfList by calling each element's own convertToJson,
 * so their JSON keeps list order. The six action fields are never written as top-level keys, only
 * passed to the helper.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.channel.tab.ChannelHome

class HomeData : ChannelHome {
    var id: String = ""
    var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    var contentType: String = ""
    var banner: String = ""
    var subscriberCount: String = ""
    var videoCount: String = ""
    var isSubscribed: Boolean = false
    var subscribeUrl: String = ""
    var subscribeParam: String = ""
    var subscribeClickParams: String = ""
    var unsubscribeUrl: String = ""
    var unsubscribeParam: String = ""
    var unsubscribeClickParams: String = ""

    /**
     * Both lists start empty, so a channel with no tabs or shelves still gets empty "tabList" and
     * "shelfList" arrays rather than missing keys.
     */
    var tabList: List<TabData> = arrayListOf()
    var shelfList: List<ShelfData> = arrayListOf()

    fun convertToJson(): JsonObject {

        val actionsArray = JsonArray()
        // SUBSCRIBE is passed before UNSUBSCRIBE on the same array, so anything added for
        // subscribing comes first in "actions".
        ActionJsonHelper.addActions(
            actionsArray,
            "SUBSCRIBE",
            "url" to subscribeUrl,
            "clickTrackingParams" to subscribeClickParams,
            "endpoint" to subscribeParam
        )
        ActionJsonHelper.addActions(
            actionsArray,
            "UNSUBSCRIBE",
            "url" to unsubscribeUrl,
            "clickTrackingParams" to unsubscribeClickParams,
            "endpoint" to unsubscribeParam
        )

        val homeData = JsonObject()
        homeData.addProperty("id", id)
        homeData.addProperty("url", url)
        homeData.addProperty("image", image)
        homeData.addProperty("title", title)
        homeData.addProperty("desc", desc)
        homeData.addProperty("contentType", contentType)
        homeData.addProperty("banner", banner)
        homeData.addProperty("subscriberCount", subscriberCount)
        // The counts stay as the strings they were stored as and are not parsed into numbers.
        homeData.addProperty("videoCount", videoCount)
        // Only this value goes out as a JSON boolean; every other property is a string.
        homeData.addProperty("isSubscribed", isSubscribed)

        homeData.add("actions", actionsArray)

        val tabDataArray = JsonArray()
        for (t in tabList) {
            tabDataArray.add(t.convertToJson())
        }
        homeData.add("tabList", tabDataArray)

        val shelfDataArray = JsonArray()
        for (s in shelfList) {
            shelfDataArray.add(s.convertToJson())
        }
        homeData.add("shelfList", shelfDataArray)

        return homeData
    }

}
