package com.lanreza.vidmate.dex.ut.analyse.data.music.albums

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.shelf.ItemListPage
import com.lanreza.vidmate.repo.ut.model.Base

/**
 * A titled grid of music items (albums, mixes).
 */
class AlbumsInfo {
    var title: String = ""
    var itemList: List<Base> = listOf()

    /**
     * {title, itemList}; the items are written as ItemListPage writes them.
     */
    fun convertToJson(): JsonObject {
        val items = ItemListPage().also { it.itemList = itemList }.convertToJson().get("itemList")
        return JsonObject().apply {
            addProperty("title", title)
            add("itemList", items)
        }
    }
}
