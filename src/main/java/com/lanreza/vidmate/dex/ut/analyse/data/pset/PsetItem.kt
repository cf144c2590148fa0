/*
 * Describes one playlist entry that can also act as a music item, and serializes it into a Gson
 * JsonObject. convertToJson first turns actions and musicOptionList into two arrays, using each
 * ActionItem's own convertToJson. It then writes the plain fields and both arrays as properties of
 * one object.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.pset

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.IMusicItemType
import com.lanreza.vidmate.repo.ut.model.PlItem

/**
 * The class and convertToJson are both open, so a subclass can override the serializer to add its
 * own fields.
 */
open class PsetItem : PlItem, IMusicItemType {
    override var id = ""
    override var url = ""
    override var image = ""

    override var title = ""
    override var desc = ""
    override var contentType = "playlistItem"   //区分item

    // author_art相关信息(Channel)
    override var channelId = ""
    override var channelUrl = ""
    override var channelImage = ""
    override var channelName = ""

    // 一些额外的参数信息
    override var browserId = ""
    override var videoCount = ""
    /**
     * Written under the key actions. An empty list still gives an empty array.
     */
    override var actions = listOf<ActionItem>()

    //音乐播放参数
    override var musicItemType = ""         //类别
    /**
     * Declared as a read-only List but set to a mutable list. It is written under the key
     * musicActions, not musicOptionList.
     */
    override var musicOptionList: List<ActionItem> = mutableListOf()  //更多选项
    override var musicId = ""               //音乐id
    override var musicParams = ""           //参数


    /**
     * Both arrays are built before the object and keep the order of their source lists. Empty
     * strings are written as empty values rather than left out, so every key is present.
     */
    open fun convertToJson(): JsonObject {
        val optionActions = JsonArray()
        actions.forEach {
            optionActions.add(it.convertToJson())
        }

        val musicActions = JsonArray()
        musicOptionList.forEach {
            musicActions.add(it.convertToJson())
        }
        val obj = JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)

            addProperty("musicItemType", musicItemType)
            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelImage)
            addProperty("channelName", channelName)

            addProperty("videoCount", videoCount)
            addProperty("browserId", browserId)

            add("actions", optionActions)
            add("musicActions", musicActions)

            addProperty("musicId", musicId)
            addProperty("musicParams", musicParams)
        }
        return obj
    }
}
