/*
 * Wraps an optional media Item as a past-records history entry and serialises it to Gson JSON. The
 * constructor copies each of the item's fields into its own mutable property, with a default for
 * each one when the item is null. convertToJson starts from the item's own JSON. It then writes
 * every property over it, plus the selection flag and originalUrl, which are never taken from the
 * item.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.past_records

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.media.ItemOption
import com.lanreza.vidmate.repo.ut.model.HistoryVideoItem

/**
 * With no videoItem, every property falls back to its default and convertToJson builds its object
 * from scratch.
 */
class PastRecordsVideoItem(private val videoItem: Item? = null) : HistoryVideoItem{

    /**
     * Each instance gets its own fresh PastRecordsOption rather than one copied from the item.
     */
    override var historyOption = PastRecordsOption()
    var isSelected: Boolean = false

    /**
     * These properties are read from videoItem once, at construction, so assigning them later does
     * not touch videoItem.
     */
    var publishedAt = videoItem?.publishedAt ?: ""
    var duration = videoItem?.duration ?: ""
    var viewCount = videoItem?.viewCount ?: ""
    var channelId = videoItem?.channelId ?: ""
    var channelUrl = videoItem?.channelUrl ?: ""
    var channelImage = videoItem?.channelImage ?: ""
    var channelName = videoItem?.channelName ?: ""
    var isWatchLater = videoItem?.isWatchLater ?: false
    var watchLaterUrl = videoItem?.watchLaterUrl ?: ""
    var watchLaterTrackingParams = videoItem?.watchLaterTrackingParams ?: ""
    var watchLaterEndPoint = videoItem?.watchLaterEndPoint ?: ""
    var removeWatchLaterUrl = videoItem?.removeWatchLaterUrl ?: ""
    var removeWatchLaterTrackingParams = videoItem?.removeWatchLaterTrackingParams ?: ""
    var removeWatchLaterEndPoint = videoItem?.removeWatchLaterEndPoint ?: ""
    var playlistUrl = videoItem?.playlistUrl ?: ""
    var playlistTrackingParams = videoItem?.playlistTrackingParams ?: ""
    var playlistEndPoint = videoItem?.playlistEndPoint ?: ""
    var isLive = videoItem?.isLive ?: false
    var startSeconds = videoItem?.startSeconds ?: 0
    var id = videoItem?.id ?: ""
    var url = videoItem?.url ?: ""
    var image = videoItem?.image ?: ""
    var title = videoItem?.title ?: ""
    var desc = videoItem?.desc ?: ""
    /**
     * Unlike the string properties above, which default to "", contentType falls back to "video".
     */
    var contentType = videoItem?.contentType ?: "video"
    var optionList = videoItem?.optionList ?: ArrayList<ItemOption>()
    var percentWatched = videoItem?.percentWatched ?: 0
    /**
     * originalUrl is never copied from videoItem, so it stays "" until a caller assigns it.
     */
    var originalUrl = ""

    fun convertToJson() : JsonObject {
        val actions = JsonArray()
        // Each option serialises itself, and the results keep the list's order; an empty
        // optionList gives an empty "actions" array.
        optionList.forEach {
            actions.add(it.convertToJson())
        }
        // Gson replaces a key that is already present, so keys written below override the item's
        // own JSON while any other keys it has are kept.
        val result = videoItem?.convertToJson() ?: JsonObject()
        // The key is written as "publishAt", not after the property name.
        result.addProperty("publishAt", publishedAt)
        result.addProperty("duration", duration)
        result.addProperty("viewCount", viewCount)
        result.addProperty("channelId", channelId)
        result.addProperty("channelUrl", channelUrl)
        result.addProperty("channelImage", channelImage)
        result.addProperty("channelName", channelName)
        result.addProperty("isWatchLater", isWatchLater)
        result.addProperty("watchLaterUrl", watchLaterUrl)
        result.addProperty("watchLaterTrackingParams", watchLaterTrackingParams)
        result.addProperty("watchLaterEndPoint", watchLaterEndPoint)
        result.addProperty("removeWatchLaterUrl", removeWatchLaterUrl)
        result.addProperty("removeWatchLaterTrackingParams", removeWatchLaterTrackingParams)
        result.addProperty("removeWatchLaterEndPoint", removeWatchLaterEndPoint)
        result.addProperty("playlistUrl", playlistUrl)
        result.addProperty("playlistTrackingParams", playlistTrackingParams)
        result.addProperty("playlistEndPoint", playlistEndPoint)
        result.addProperty("isLive", isLive)
        result.addProperty("startSeconds", startSeconds)
        result.addProperty("id", id)
        result.addProperty("url", url)
        result.addProperty("image", image)
        result.addProperty("title", title)
        result.addProperty("desc", desc)
        result.addProperty("contentType", contentType)
        result.add("actions", actions)
        result.addProperty("percentWatched", percentWatched)
        result.addProperty("isSelected", isSelected)
        result.addProperty("originalUrl", originalUrl)
        return result
    }
}
