/*
 * Carries one channel's header, paging, video and subscribe/unsubscribe fields, and flattens them
 * into a JsonObject whose keys equal the property names. Scalars are written with addProperty.
 * videoList becomes an array of each Item's own JSON, in list order.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.repo.ut.model.Channel

class ChannelData : Channel {
    var banner = ""
    var feedUrl = ""
    var hasMoreVideo = false
    /** The continuation a more request ("nextPage") sends, as JSON text; "{}" without one. */
    var nextPage = ""
    var videoList: List<Item> = emptyList()
    var subscriberCount = ""
    var videoCount = ""
    var isSubscribed = false
    var subscribeUrl = ""
    var subscribeParam = ""
    var subscribeClickParams = ""
    var unsubscribeUrl = ""
    var unsubscribeParam = ""
    var unsubscribeClickParams = ""
    var id = ""
    override var url = ""
    override var image = ""
    override var title = ""
    override var desc = ""
    /**
     * Defaults to "channelInfo". convertToJson writes whatever value is set, so a caller that
     * changes it also changes the emitted contentType.
     */
    override var contentType = "channelInfo"

    fun convertToJson(): JsonObject {
        val data = JsonObject()
        data.addProperty("banner", banner)
        data.addProperty("feedUrl", feedUrl)
        data.addProperty("hasMoreVideo", hasMoreVideo)
        // nextPage is written as a plain string property, so any JSON text it holds stays a string
        // value in the output rather than being nested as an object.
        data.addProperty("nextPage", nextPage)

        // An empty videoList still yields an empty "videoList" array, never a missing key, so
        // readers can rely on the key being present.
        val videoArr = JsonArray()
        for (item in videoList) {
            videoArr.add(item.convertToJson())
        }

        data.add("videoList", videoArr)
        data.addProperty("subscriberCount", subscriberCount)
        data.addProperty("videoCount", videoCount)
        data.addProperty("isSubscribed", isSubscribed)
        data.addProperty("subscribeUrl", subscribeUrl)
        data.addProperty("subscribeParam", subscribeParam)
        data.addProperty("subscribeClickParams", subscribeClickParams)
        data.addProperty("unsubscribeUrl", unsubscribeUrl)
        data.addProperty("unsubscribeParam", unsubscribeParam)
        data.addProperty("unsubscribeClickParams", unsubscribeClickParams)
        data.addProperty("id", id)
        data.addProperty("url", url)
        data.addProperty("image", image)
        data.addProperty("title", title)
        data.addProperty("desc", desc)
        data.addProperty("contentType", contentType)

        return data
    }
}
