/*
 * Holds an artist blurb and a list of MusicShelfInfo shelves, and serializes them to a Gson
 * JsonObject by delegating each shelf to its own convertToJson, keeping shelf order.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music.player.next

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo

class MusicRelatedInfo {

    var aboutArtist: String = ""
    var aboutArtistDesc: String = ""
    var shelfList: List<MusicShelfInfo> = listOf()

    fun convertToJson(): JsonObject {
        val shelfArray = JsonArray()
        for (shelf in shelfList) {
            shelfArray.add(shelf.convertToJson())
        }
        // Both text keys are written even when empty.
        val json = JsonObject().also {
            it.addProperty("aboutArtist", aboutArtist)
            it.addProperty("aboutArtistDesc", aboutArtistDesc)
            it.add("shelfList", shelfArray)
        }
        return json
    }
}
