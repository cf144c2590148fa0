/*
 * Describes one video or music entry as open mutable properties that subclasses may override, and
 * serializes most of them into a flat JsonObject. Plain options and music actions are each
 * converted by their own convertToJson into separate arrays before the object is assembled, so the
 * output nests them under actions and musicActions.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.IMusicItemType
import com.lanreza.vidmate.repo.ut.model.MediaItem

open class Item : IMusicItemType, MediaItem {

    open var id: String = ""
    open var url: String = ""
    open var image: String = ""
    open var movingImage: String = ""
    open var title: String = ""
    open var desc: String = ""
    /**
     * Overrides the interface's contentType with videoItem as the default, which convertToJson
     * writes unless a caller or subclass changes it.
     */
    override var contentType : String = "videoItem"
    open var publishedAt: String = ""
    open var duration: String = ""
    open var viewCount: String = ""
    open var channelId: String = ""
    open var channelUrl: String = ""
    open var channelImage: String = ""
    open var channelName: String = ""
    /**
     * The watch-later, remove-watch-later and playlist fields down to playlistEndPoint are not
     * written by convertToJson.
     */
    open var watchLaterUrl: String = ""
    open var watchLaterTrackingParams: String = ""
    open var watchLaterEndPoint: String = ""
    open var removeWatchLaterUrl: String = ""
    open var removeWatchLaterTrackingParams: String = ""
    open var removeWatchLaterEndPoint: String = ""
    open var playlistUrl: String = ""
    open var playlistTrackingParams: String = ""
    open var playlistEndPoint: String = ""
    open var optionList: MutableList<ItemOption> = mutableListOf()
    open var percentWatched: Int = 0
    /**
     * Not open, so subclasses cannot override it, unlike the neighbouring properties.
     */
    var isMusicVideo: Boolean = false
    open var originalUrl: String = ""
    open var startSeconds: Int = 0
    open var isWatchLater: Boolean = false
    open var isLive: Boolean = false
    open var isSelected: Boolean = false

    override var musicItemType: String = ""
    override var musicOptionList: List<ActionItem> = mutableListOf()
    override var musicId: String = ""


    /**
     * Open so subclasses can replace the output; ItemListPage reaches such an override through the
     * Item branch of its when.
     */
    open fun convertToJson(): JsonObject {
        val optionListArr = JsonArray().apply {
            optionList.forEach { add(it.convertToJson()) }
        }
        val optionListMusic = JsonArray().apply {
            musicOptionList.forEach { add(it.convertToJson()) }
        }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("movingImage", movingImage)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)
            addProperty("musicItemType", musicItemType)
            // The key is publishAt, not publishedAt, so readers of this JSON must use the shorter
            // name.
            addProperty("publishAt", publishedAt)
            addProperty("duration", duration)
            addProperty("viewCount", viewCount)
            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelImage)
            addProperty("channelName", channelName)
            addProperty("isWatchLater", isWatchLater)
            addProperty("isLive", isLive)
            // startSeconds and percentWatched are written as JSON numbers and default to 0.
            addProperty("startSeconds", startSeconds)
            addProperty("percentWatched", percentWatched)
            add("actions", optionListArr)
            addProperty("isSelected", isSelected)
            addProperty("originalUrl", originalUrl)
            addProperty("musicItemType", musicItemType)
            add("musicActions", optionListMusic)
            addProperty("musicId", musicId)
            addProperty("isMusicVideo", isMusicVideo)
        }
    }
}
