/*
 * Builds the POST request that edits a reply under a Shorts comment. The update parameters supply
 * clickTrackingParams and the updateReplyParams token, and the new text goes in as replyText. The
 * video URL fills graftUrl, originalUrl and the referer header. The API path comes from the
 * request with no default given here, unlike the comment update request, which passes one.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentReplyUpdateRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val endpointParams = RequestParamHelper.getUpdateParams(requestParam)
        payload["clickTrackingParams"] =
            JsonUtils.getString(endpointParams, "clickTrackingParams")
        rootMap["updateReplyParams"] = JsonUtils.getString(endpointParams, "endpoint")
        val url = JsonUtils.getString(requestParam, "videoUrl")
        payload["graftUrl"] = url
        payload["originalUrl"] = url
        extraHeader["referer"] = url
        rootMap["replyText"] = JsonUtils.getString(requestParam, "commentText")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com${RequestParamHelper.getApiPath(requestParam)}?key=$requestKey",
            AskMethod.POST
        )
    }
}
