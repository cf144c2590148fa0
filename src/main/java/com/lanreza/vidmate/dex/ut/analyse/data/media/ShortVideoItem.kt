/*
 * ShortVideoItem holds one short-video entry as mutable properties that start as empty strings,
 * false or zero, and turns them into a Gson JsonObject. Callers set the fields and then call
 * convertToJson, which copies a chosen subset into JSON. Each ItemOption in optionList is
 * serialized into an "actions" array. Some JSON keys differ from the property names, so consumers
 * must read the keys used here.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class ShortVideoItem : Item() {
    override var id: String = ""
    override var url: String = ""
    override var image: String = ""
    override var movingImage: String = ""
    override var title: String = ""
    override var desc: String = ""
    override var isWatchLater: Boolean = false
    /**
     * This default is written out as "contentType", so readers of the JSON can tell this item kind
     * apart from other Item subclasses.
     */
    override var contentType: String = "shortVideoItem"

    override var publishedAt: String = ""
    override var duration: String = ""
    override var viewCount: String = ""
    override var channelId: String = ""
    override var channelUrl: String = ""
    override var channelImage: String = ""
    override var channelName: String = ""
    override var watchLaterUrl: String = ""
    override var watchLaterTrackingParams: String = ""
    override var watchLaterEndPoint: String = ""
    override var removeWatchLaterUrl: String = ""
    override var removeWatchLaterTrackingParams: String = ""
    override var removeWatchLaterEndPoint: String = ""
    override var playlistUrl: String = ""
    override var playlistTrackingParams: String = ""
    override var playlistEndPoint: String = ""
    override var isLive: Boolean = false
    override var startSeconds: Int = 0
    override var percentWatched: Int = 0
    override var optionList: MutableList<ItemOption> = mutableListOf()
    override var originalUrl: String = ""

    /**
     * Written as-is under "params"; an untouched default yields an empty object.
     */
    var params: JsonObject = JsonObject()
    /**
     * Emitted under the key "thumbnails" rather than its own name.
     */
    var frame0:JsonArray = JsonArray()
    override var isSelected: Boolean = false
    /**
     * The watch-later, remove and playlist URL, tracking and endpoint fields are not written to
     * the result.
     */
    override fun convertToJson(): JsonObject {
        val actionArray = JsonArray()
        // Options keep list order; an empty optionList gives "actions": [].
        optionList.forEach {
            actionArray.add(it.convertToJson())
        }
        return JsonObject().apply {
            addProperty("id",id)
            // The same id is written under both "id" and "videoId".
            addProperty("videoId",id)
            addProperty("url",url)
            addProperty("image",image)
            addProperty("movingImage",movingImage)
            addProperty("title",title)
            addProperty("desc",desc)
            addProperty("contentType",contentType)
            // The key is "publishAt", not "publishedAt".
            addProperty("publishAt",publishedAt)
            addProperty("duration",duration)
            addProperty("viewCount",viewCount)
            addProperty("channelId",channelId)
            addProperty("channelUrl",channelUrl)
            addProperty("channelImage",channelImage)
            addProperty("channelName",channelName)
            addProperty("isWatchLater", isWatchLater)
            addProperty("isLive", isLive)
            addProperty("startSeconds", startSeconds)
            addProperty("percentWatched", percentWatched)
            add("actions", actionArray)
            addProperty("isSelected", isSelected)
            addProperty("originalUrl", originalUrl)
            add("params", params)
            add("thumbnails", frame0)
        }
    }
}
