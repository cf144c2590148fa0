/*
 * Holds a comment-notification header and its comments, and serializes them to a JsonObject. The
 * header text, thumbnail and videoId are written as plain strings, and each ItemData in
 * commentList is converted in order into one JSON array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.advise

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.repo.ut.notif.NotifCom

class AdviseCom : NotifCom {
    override var headerText: String = ""
    override var headerThumbnail: String = ""


    override var videoId: String = ""

    override var commentList: MutableList<ItemData> = mutableListOf()

    fun convertToJson(): JsonObject {
        val jsonObj = JsonObject()
        jsonObj.addProperty(AdviseCom::headerText.name, headerText)
        jsonObj.addProperty(AdviseCom::headerThumbnail.name, headerThumbnail)
        jsonObj.addProperty(AdviseCom::videoId.name, videoId)

        val commentArr = JsonArray()
        // An empty commentList produces an empty array rather than dropping the key.
        commentList.forEach {
            commentArr.add(it.convertToJson())
        }
        jsonObj.add(AdviseCom::commentList.name, commentArr)

        return jsonObj
    }
}
