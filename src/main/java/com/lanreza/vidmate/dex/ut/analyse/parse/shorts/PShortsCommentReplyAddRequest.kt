/*
 * Builds the POST create_comment_reply request. The reply parameters from RequestParamHelper
 * supply clickTrackingParams and the "endpoint" token, which is sent as createReplyParams. The
 * request's videoUrl is used as graftUrl, originalUrl and the referer header, and commentText
 * carries the reply body.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentReplyAddRequest: AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val replyParams = RequestParamHelper.getReplyParam(requestParam)
        payload.put("clickTrackingParams", JsonUtils.getString(replyParams, "clickTrackingParams"))

        rootMap.put("createReplyParams", JsonUtils.getString(replyParams, "endpoint"))

        val graftUrl = JsonUtils.getString(requestParam, "videoUrl")
        payload.put("graftUrl", graftUrl)
        payload.put("originalUrl", graftUrl)
        // This is the same videoUrl the reply-add parser passes to parseCommentItem.
        extraHeader.put("referer", graftUrl)

        rootMap.put("commentText", JsonUtils.getString(requestParam, "commentText"))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = "https://www.youtube.com"+(
                RequestParamHelper.getReplyRequestUrl(
                    requestParam,
                    "/youtubei/v1/comment/create_comment_reply"
                ) + "?key=$requestKey")
        return Ask(url,AskMethod.POST)
    }
}
