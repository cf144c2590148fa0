/*
 * Models one notification entry and serializes it to a JsonObject. convertToJson first builds an
 * actions array holding a RECORD action and a LINKED_COMMENT action, made by ActionJsonHelper from
 * paired url, tracking and endpoint fields, then adds one entry per option. It then writes the
 * item's own fields and attaches that array under the key actions.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.advise

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.LINKED_COMMENT
import com.lanreza.vidmate.dex.ut.analyse.data.action.RECORD
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.notif.NotifItem

class AdviseItem : NotifItem {
    override var isRead: Boolean = false
    override var type: String = "video"
    override var avatar: String = ""
    override var sentTime: String = ""

    override var videoId: String = ""
    override var videoUrl: String = ""

    override var recordUrl: String = ""
    override var clickTrackingParams: String = ""
    override var recordEndpoint: String = ""
    override var linkedCommentUrl: String = ""
    override var linkedCommentTrackingParams: String = ""
    /**
     * linkedCommentId is written into the endpoint slot of the LINKED_COMMENT action, not under a
     * key of its own.
     */
    override var linkedCommentId: String = ""

    override var optionList: List<AdviseItemOption> = mutableListOf()


    override var id: String = ""
    override var url: String = ""
    override var image: String = ""
    override var title: String = ""

    override var desc: String = ""
    override var contentType: String = ""

    fun convertToJson(): JsonObject {
        val actionArr = JsonArray()
        ActionJsonHelper.addAction(
            actionArr, RECORD,
            "url" to recordUrl,
            "clickTrackingParams" to clickTrackingParams,
            "endpoint" to recordEndpoint,

            )
        ActionJsonHelper.addAction(
            actionArr, LINKED_COMMENT,
            "url" to linkedCommentUrl,
            "clickTrackingParams" to linkedCommentTrackingParams,
            "endpoint" to linkedCommentId,
        )


        // Options follow the two fixed actions in list order. Each one maps iconType to type, and
        // packs url, clickTrackingParams and endpoint into a nested object encoded as a string
        // under params, so readers must parse params a second time. serializedOptOut is left out.
        optionList.forEach {
            val obj = JsonObject()
            obj.addProperty("type", it.iconType)
            obj.addProperty("title", it.title)

            val subJsonObj = JsonObject()
            subJsonObj.addProperty("url", it.optionUrl)
            subJsonObj.addProperty(AdviseItemOption::clickTrackingParams.name, it.clickTrackingParams)
            subJsonObj.addProperty(AdviseItemOption::endpoint.name, it.endpoint)
            obj.addProperty("params", subJsonObj.toString())

            actionArr.add(obj)
        }
        val jsonObj = JsonObject()
        jsonObj.addProperty(AdviseItem::type.name, type)
        jsonObj.addProperty(AdviseItem::avatar.name, avatar)
        jsonObj.addProperty(AdviseItem::sentTime.name, sentTime)
        // isRead is written under the key haveRead, unlike the other fields, whose keys are their
        // property names.
        jsonObj.addProperty("haveRead", isRead)

        jsonObj.addProperty(AdviseItem::videoId.name, videoId)
        jsonObj.addProperty(AdviseItem::videoUrl.name, videoUrl)
        jsonObj.add("actions", actionArr)

        jsonObj.addProperty(AdviseItem::id.name, id)
        jsonObj.addProperty(AdviseItem::url.name, url)
        jsonObj.addProperty(AdviseItem::image.name, image)
        jsonObj.addProperty(AdviseItem::title.name, title)
        jsonObj.addProperty(AdviseItem::desc.name, desc)
        jsonObj.addProperty(AdviseItem::contentType.name, contentType)

        return jsonObj
    }
}
