/*
 * Turns a subscription list into a JSON array of its videos in list order; channelList is never
 * written.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.observer

import com.google.gson.JsonArray
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.repo.ut.model.Base
import com.lanreza.vidmate.repo.ut.model.SubScrList

class ObserverList : SubScrList {
    override var videoList: List<Item> = listOf()
    override var channelList: List<Base> = listOf()
    fun convertToJson(): JsonArray {
        return JsonArray().apply {
            videoList.forEach {
                add(it.convertToJson())
            }
        }
    }
}
