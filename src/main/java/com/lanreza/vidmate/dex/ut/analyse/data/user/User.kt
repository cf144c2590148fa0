/*
 * Holds a signed-in user's profile and serializes it to a Gson object whose params object carries
 * the channel-creation request data as a string.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.user

import com.google.gson.JsonObject

class User : com.lanreza.vidmate.repo.ut.model.User {

    var dataId = ""
    var userId = ""
    override var name = ""
    override var email = ""
    override var photo = ""
    override var pageId = ""
    /**
     * Defaults to true until it is set, so a user whose fields were never filled is reported as
     * having a channel.
     */
    override var hasChannel = true

    override var creationToken = ""
    override var creationSource = ""
    override var creationClickTrackingParams = ""

    override var createToken = ""
    override var url = ""
    override var createClickTrackingParams = ""

    fun convertToJson(): JsonObject {
        val createChannel = JsonObject().apply {
            addProperty("url", url)
            // The endpoint key takes creationToken, not createToken; createToken,
            // createClickTrackingParams and creationSource are not written to this JSON, while url
            // is.
            addProperty("endpoint", creationToken)
            addProperty("clickTrackingParams", creationClickTrackingParams)
        }.toString()
        val jsonObject = JsonObject()
        jsonObject.addProperty("userId", userId)
        jsonObject.addProperty("dataId", dataId)
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("email", email)
        jsonObject.addProperty("photo", photo)
        jsonObject.addProperty("pageId", pageId)
        jsonObject.addProperty("hasChannel", hasChannel)
        val paramObj = JsonObject().apply {
            // Here params is a real nested object that holds createChannel as a JSON string,
            // unlike DataTab, where params itself is the string.
            addProperty("createChannel", createChannel)
        }
        jsonObject.add("params", paramObj)
        return jsonObject
    }

}
