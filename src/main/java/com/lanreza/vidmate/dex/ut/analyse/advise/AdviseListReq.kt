/*
 * Builds the POST request that fetches the comments section of the notifications menu, either for
 * a comments page or for a reply thread opened from a notification. createRequest,
 * createExtraParam and handleRequestPayload each branch on the same
 * RequestParamHelper.isCommentsRequest check, so the URL, body fields and payload cleanup always
 * stay on one side. Comment fetches use the comments params and a continuation token. Reply
 * fetches use the reply params and an endpoint string resolved into a video id and a linked
 * comment id.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AdviseListReq : AbsReq() {
    /**
     * The path comes from the chosen params' "url" and falls back to the notification menu path
     * when that key is absent; the inherited requestKey is appended as the key query parameter.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask = if (RequestParamHelper.isCommentsRequest(requestParam)) {
        Ask(
            "https://www.youtube.com${JsonUtils.getString(RequestParamHelper.getCommentsParams(requestParam), "url", "/youtubei/v1/notification/get_notification_menu")}?key=$requestKey",
            AskMethod.POST
        )
    } else {
        Ask(
            "https://www.youtube.com${JsonUtils.getString(RequestParamHelper.getReplyParams(requestParam), "url", "/youtubei/v1/notification/get_notification_menu")}?key=$requestKey",
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (RequestParamHelper.isCommentsRequest(requestParam)) {
            val fetchParams = RequestParamHelper.getCommentsParams(requestParam)
            payload.put("clickTrackingParams", JsonUtils.getString(fetchParams, "clickTrackingParams"))
            rootMap["fetchCommentsParams"] = JsonObject().apply {
                addProperty("continuation", JsonUtils.getString(fetchParams, "continuation"))
            }
        } else {
            val fetchParams = RequestParamHelper.getReplyParams(requestParam)
            payload.put("clickTrackingParams", JsonUtils.getString(fetchParams, "clickTrackingParams"))
            // The stored "endpoint" string is turned into an object by EndpointParser so that its
            // videoId and linkedCommentId can aim the fetch at one linked comment.
            val replyParams = EndpointParser.EndpointResolver.resolve(JsonUtils.getString(fetchParams, "endpoint"))
            rootMap["fetchCommentsParams"] = JsonObject().apply {
                addProperty("encryptedVideoId", JsonUtils.getString(replyParams, "videoId"))
                addProperty("linkedCommentId", JsonUtils.getString(replyParams, "linkedCommentId"))
            }
        }
        // These header and body fields are shared by both branches, and the request type pins the
        // menu to its comments section.
        extraHeader.put("x-origin", "https://www.youtube.com")
        rootMap["notificationsMenuRequestType"] = "NOTIFICATIONS_MENU_REQUEST_TYPE_COMMENTS"
        payload.put("graftUrl", "https://www.youtube.com/")
    }

    override fun handleRequestPayload(requestParam: JsonObject, payload: JsonObject): String {
        return if (RequestParamHelper.isCommentsRequest(requestParam)) {
            // Drops the top-level continuation from the payload before the base class handles it,
            // because the comment fetch carries its token inside fetchCommentsParams instead.
            payload.remove("continuation")
            super.handleRequestPayload(requestParam, payload)
        } else {
            super.handleRequestPayload(requestParam, payload)
        }
    }
}
