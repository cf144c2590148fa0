/*
 * Describes one channel entry in a list that also carries music fields, and turns it into a Gson
 * JsonObject. convertToJson builds two separate arrays: "actions" from the subscribe and
 * unsubscribe fields through ActionJsonHelper, and "musicActions" from musicOptionList. It then
 * writes the scalar fields beside them. The contentType string it writes is what ShelfData checks
 * before casting an item back to this class.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.IMusicItemType
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.model.ChannelItem

class ItemData :
    ChannelItem,
    IMusicItemType {

    var id: String = ""
    var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    var subscriberCount: String = ""
    var videoCount: String = ""
    var isSubscribed: Boolean = false
    /**
     * ShelfData casts an item to ItemData only when this reads "channelItem", so changing the
     * default or the value makes shelves skip this item or fail the cast.
     */
    override var contentType: String = "channelItem"
    var subscribeUrl: String = ""
    var subscribeParam: String = ""
    var subscribeClickParams: String = ""
    var unsubscribeUrl: String = ""
    var unsubscribeParam: String = ""
    var unsubscribeClickParams: String = ""

    /**
     * These three overrides come from IMusicItemType and are written out as "musicItemType",
     * "musicActions" and "musicId".
     */
    override var musicItemType: String = ""
    override var musicOptionList: List<ActionItem> = arrayListOf()
    override var musicId: String = ""

    fun convertToJson(): JsonObject {
        val actionArray = JsonArray()
        // The pairs here put "endpoint" before "clickTrackingParams", the reverse of HomeData; the
        // keys themselves are the same.
        ActionJsonHelper.addActions(
            actionArray,
            "SUBSCRIBE",
            "url" to subscribeUrl,
            "endpoint" to subscribeParam,
            "clickTrackingParams" to subscribeClickParams
        )
        ActionJsonHelper.addActions(
            actionArray,
            "UNSUBSCRIBE",
            "url" to unsubscribeUrl,
            "endpoint" to unsubscribeParam,
            "clickTrackingParams" to unsubscribeClickParams
        )

        // Each ActionItem is turned into JSON in list order; an empty list yields an empty
        // "musicActions" array.
        val musicArray = JsonArray()
        musicOptionList.forEach {
            musicArray.add(it.convertToJson())
        }

        val itemJson = JsonObject()
        itemJson.addProperty("id", id)
        itemJson.addProperty("url", url)
        itemJson.addProperty("image", image)
        itemJson.addProperty("title", title)
        itemJson.addProperty("desc", desc)
        itemJson.addProperty("subscriberCount", subscriberCount)
        itemJson.addProperty("videoCount", videoCount)
        itemJson.addProperty("contentType", contentType)
        itemJson.addProperty("musicItemType", musicItemType)
        itemJson.addProperty("isSubscribed", isSubscribed)

        itemJson.add("actions", actionArray)
        itemJson.add("musicActions", musicArray)
        itemJson.addProperty("musicId", musicId)

        return itemJson
    }
}
