/*
 * Holds one shelf of mixed items on a channel page and turns it into a Gson JsonObject.
 * convertToJson reads each item's contentType, casts the item to the matching class and calls that
 * class's convertToJson. It then adds the shelf's own string fields and the collected "itemList"
 * array. Item order in the output follows itemList.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.media.ShortVideoItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import com.lanreza.vidmate.repo.ut.channel.ChannelShelf
import com.lanreza.vidmate.repo.ut.model.Base

class ShelfData : ChannelShelf {
    var title: String = ""
    var subTitle: String = ""
    var infoType: String = ""
    var actionType: String = ""
    var clickTrackingParams: String = ""
    var url: String = ""
    var apiUrl: String = ""
    var browseId: String = ""

    /**
     * Items are held as Base, so each needs a cast, chosen by contentType, before it can be turned
     * into JSON.
     */
    var itemList: List<Base> = arrayListOf()

    fun convertToJson(): JsonObject {
        val itemArray = JsonArray()
        itemList.forEach {
            // This when has no else branch, so an item with any other contentType is left out
            // silently; for [channelItem, "other", videoItem] the array gets two entries. If the
            // string does not match the object's class, the cast throws ClassCastException.
            when (it.contentType) {
                "channelItem" -> {
                    (it as ItemData).let {
                        val itemJson = it.convertToJson()
                        itemArray.add(itemJson)
                    }
                }
                "playlistItem" -> {
                    (it as PsetItem).let {
                        val itemJson = it.convertToJson()
                        itemArray.add(itemJson)
                    }
                }
                "videoItem" -> {
                    (it as Item).let {
                        val itemJson = it.convertToJson()
                        itemArray.add(itemJson)
                    }
                }
                "shortVideoItem" -> {
                    (it as ShortVideoItem).let {
                        val itemJson = it.convertToJson()
                        itemArray.add(itemJson)
                    }
                }
            }

        }

        // The item array is built first and added last, after every shelf field.
        val result = JsonObject()
        result.addProperty("title", title)
        result.addProperty("subTitle", subTitle)
        result.addProperty("infoType", infoType)
        // The endpoint that opens the shelf's whole list.
        result.addProperty("actionType", actionType)
        result.addProperty("clickTrackingParams", clickTrackingParams)
        result.addProperty("url", url)
        result.addProperty("apiUrl", apiUrl)
        result.addProperty("browseId", browseId)
        result.add("itemList", itemArray)

        return result
    }

}
