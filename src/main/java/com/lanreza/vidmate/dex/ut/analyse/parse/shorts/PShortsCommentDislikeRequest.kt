/*
 * Builds the POST for disliking a comment, sending the command's endpoint string inside an actions
 * array together with tracking and page URL fields.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentDislikeRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com${RequestParamHelper.getEndpointPath(requestParam)}?key=${requestKey}",
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val command = RequestParamHelper.getCommand(requestParam)
        payload["clickTrackingParams"] = JsonUtils.getString(command, "clickTrackingParams")
        // actions is an array of exactly one element, the command's endpoint string as read by
        // getString.
        rootMap["actions"] = JsonArray().apply {
            add(JsonUtils.getString(command, "endpoint"))
        }
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        // videoUrl is reused for graftUrl, originalUrl and the referer header.
        payload["graftUrl"] = videoUrl
        payload["originalUrl"] = videoUrl
        extraHeader["referer"] = videoUrl
    }

}
