/*
 * Holds one piece of comment text with its channel id and URL, and convertToJson writes those
 * three fields, empty strings included, into a flat JsonObject.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.Msg

class MsgData : Msg {
    override var text = ""
    override var channelId = ""
    override var channelUrl = ""

    fun convertToJson(): JsonObject {
        val root = JsonObject()
        root.addProperty("text", text)
        root.addProperty("channelId", channelId)
        root.addProperty("channelUrl", channelUrl)
        return root
    }

}
