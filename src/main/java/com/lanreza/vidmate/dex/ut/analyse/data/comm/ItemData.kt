/*
 * Models one comment and turns it into a Gson JsonObject through convertToJson. The comment
 * carries its author channel, counts, action endpoints, nested replies and message pieces. Fields
 * start empty or at defaults, and convertToJson only reads them. Action endpoints are gathered
 * into an "actions" array. Each ItemData in replyComments is serialized by calling convertToJson
 * on it, and each MsgData in commentMsgList adds its own object, so the output nests as deep as
 * the reply list does.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.comm

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Item

class ItemData : Item {
    /**
     * String fields default to empty, so an unset value is written to the JSON as "" rather than
     * left out.
     */
    override var videoUrl = ""
    override var channelId = ""
    override var channelUrl = ""
    override var channelImage = ""
    override var channelName = ""
    override var publishAt = ""
    override var isMyComment = false
    override var likeAction = ActionData()
    override var dislikeAction = ActionData()
    override var isLiked = false

    override var likeCount = ""
    override var replyCount = ""

    override var replyUrl = ""
    override var replyTrackingParams = ""
    override var replyReplyParams = ""

    override var updateUrl = ""
    override var updateTrackingParams = ""
    override var updateParams = ""

    override var deleteUrl = ""
    override var deleteTrackingParams = ""
    override var deleteParams = ""

    /**
     * This is not part of Item. convertToJson passes it through JsonUtils.convert as the arguments
     * of the REPLY_COMMENT_LIST action, and it defaults to an empty object.
     */
    var replyCommentsParam= JsonObject()

    /**
     * Typed as ItemData rather than Item so that convertToJson can call itself on each reply.
     */
    override var replyComments : MutableList<ItemData> = mutableListOf()

    override var id = ""
    override var url = ""
    override var image = ""
    override var title = ""
    override var desc = ""
    override var contentType = "commentItem"
    override var commentMsgList: MutableList<MsgData> = mutableListOf()

    /**
     * Action entries are requested in a fixed order: like, remove like, dislike, remove dislike,
     * reply, update, delete, then the reply list. In each like and dislike pair, the first entry
     * reads the default side of the ActionData and the second reads the toggled side.
     */
    fun convertToJson(): JsonObject {

        val actionListData = JsonArray()
        ActionJsonHelper.addAction(
            actionListData, "LIKE",
            "url" to likeAction.defaultUrl, "clickTrackingParams" to likeAction.defaultTrackingParams, "endpoint" to likeAction.defaultAction
        )
        ActionJsonHelper.addAction(
            actionListData, "REMOVE_LIKE",
            "url" to likeAction.toggledUrl, "clickTrackingParams" to likeAction.toggledTrackingParams, "endpoint" to likeAction.toggledAction
        )
        ActionJsonHelper.addAction(
            actionListData, "DISLIKE",
            "url" to dislikeAction.defaultUrl, "clickTrackingParams" to dislikeAction.defaultTrackingParams, "endpoint" to dislikeAction.defaultAction
        )
        ActionJsonHelper.addAction(
            actionListData, "REMOVE_DISLIKE",
            "url" to dislikeAction.toggledUrl, "clickTrackingParams" to dislikeAction.toggledTrackingParams, "endpoint" to dislikeAction.toggledAction
        )
        ActionJsonHelper.addAction(
            actionListData, "REPLY",
            "url" to replyUrl, "clickTrackingParams" to replyTrackingParams, "endpoint" to replyReplyParams
        )
        ActionJsonHelper.addAction(
            actionListData, "UPDATE",
            "url" to updateUrl, "clickTrackingParams" to updateTrackingParams, "endpoint" to updateParams
        )
        ActionJsonHelper.addAction(
            actionListData, "DELETE",
            "url" to deleteUrl, "clickTrackingParams" to deleteTrackingParams, "endpoint" to deleteParams
        )
        ActionJsonHelper.addAction(
            actionListData, "REPLY_COMMENT_LIST",
            JsonUtils.convert(replyCommentsParam)
        )

        val root = JsonObject()
        root.addProperty("videoUrl", videoUrl)
        root.addProperty("isMyComment", isMyComment)
        root.addProperty("channelId", channelId)
        root.addProperty("channelUrl", channelUrl)
        root.addProperty("channelImage", channelImage)
        root.addProperty("channelName", channelName)
        root.addProperty("publishAt", publishAt)

        root.addProperty("isLiked", isLiked)
        // There is no stored dislike flag: isDisliked is read from dislikeAction.isToggled, while
        // isLiked comes from the separate field above.
        root.addProperty("isDisliked", dislikeAction.isToggled)

        root.addProperty("likeCount", likeCount)
        root.addProperty("replyCount", replyCount)

        root.add("actions", actionListData)
        val replyComments = JsonArray()
        for (reply in this.replyComments) {
            replyComments.add(reply.convertToJson())
        }
        root.add("replyComments", replyComments)

        root.addProperty("id", id)
        root.addProperty("url", url)
        root.addProperty("image", image)
        root.addProperty("title", title)
        root.addProperty("desc", desc)
        root.addProperty("contentType", contentType)

        val msgList = JsonArray()
        for (each in commentMsgList) {
            msgList.add(each.convertToJson())
        }
        root.add("commentMsgList", msgList)

        return root
    }

}
