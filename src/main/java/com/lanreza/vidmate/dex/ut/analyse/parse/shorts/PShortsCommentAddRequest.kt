/*
 * Builds the POST for adding a comment: the URL comes from the request's endpoint path plus the
 * inherited requestKey, and the body is filled from the command and the request params.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentAddRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com${RequestParamHelper.getEndpointPath(requestParam)}?key=${requestKey}",
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val command = RequestParamHelper.getCommand(requestParam)
        payload["clickTrackingParams"] = JsonUtils.getString(command, "clickTrackingParams")
        // The command's endpoint string is sent as createCommentParams as it is, with no resolving
        // step.
        rootMap["createCommentParams"] = JsonUtils.getString(command, "endpoint")

        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        // The same videoUrl fills graftUrl, originalUrl and the referer header; commentText comes
        // from the request params, not from the command.
        payload["graftUrl"] = videoUrl
        payload["originalUrl"] = videoUrl
        extraHeader["referer"] = videoUrl
        rootMap["commentText"] = JsonUtils.getString(requestParam, "commentText")
    }
}
