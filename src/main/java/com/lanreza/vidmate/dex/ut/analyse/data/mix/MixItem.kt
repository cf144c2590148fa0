/*
 * Holds one mix entry as mutable properties, all defaulting to empty strings or empty lists, and
 * turns them into a Gson JsonObject through convertToJson. Both action lists are converted element
 * by element through each ActionItem's own convertToJson, so nested items appear as JSON arrays of
 * objects.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.mix

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem
import com.lanreza.vidmate.dex.ut.analyse.data.music.IMusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem

class MixItem : PsetItem(), IMusicItemType {
    override var id: String = ""

    override var url: String = ""

    override var image: String = ""

    override var title: String = ""

    /**
     * Defaults to "mixItem" and is written as-is under "contentType", so an entry that never sets
     * it still carries that tag.
     */
    override var contentType: String = "mixItem"

    override var desc: String = ""

    override var musicItemType: String = ""

    /**
     * 浏览 id
     */
    override var browserId: String = ""

    override var channelId: String = ""

    override var channelUrl: String = ""

    override var channelImage: String = ""

    override var channelName: String = ""

    override var videoCount: String = ""
    /**
     * 频道按钮
     */
    override var actions: List<ActionItem> = listOf()


    /**
     * This is not an override, unlike the fields around it.
     */
    var publishedAt: String = ""
    /**
     * 歌曲菜单
     */
    override var musicOptionList: List<ActionItem> = arrayListOf()

    override var musicId: String = ""

    override var musicParams: String = ""

    /**
     * Builds both arrays first, then one flat object; empty lists give empty arrays rather than
     * missing keys.
     */
    override fun convertToJson(): JsonObject {
        val albumTypes = JsonArray()
        for (item in actions) {
            albumTypes.add(item.convertToJson())
        }

        val albumOptions = JsonArray()
        for (item in musicOptionList) {
            albumOptions.add(item.convertToJson())
        }

        return JsonObject().apply {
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
            add("actions", albumTypes)
            addProperty("publishedAt", publishedAt)
            // The option list goes out under "musicActions", not "musicOptionList", so readers of
            // this JSON must use that key.
            add("musicActions", albumOptions)
            addProperty("musicId", musicId)
            addProperty("musicParams", musicParams)
        }
    }
}
