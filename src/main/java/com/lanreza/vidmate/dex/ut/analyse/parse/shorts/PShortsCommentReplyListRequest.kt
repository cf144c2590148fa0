/*
 * Builds the POST request that fetches replies to a Shorts comment. createExtraParam prefers the
 * continuation parameters over the endpoint parameters. It sends the token as continuation and
 * uses the video URL as graftUrl and as the referer header. createRequest targets the API path
 * taken from the request, with /youtubei/v1/next given as the default.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentReplyListRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val endpointParams =
            RequestParamHelper.getContinuationParams(requestParam) ?: RequestParamHelper.getEndpointParams(
                requestParam
            )
        payload["clickTrackingParams"] = JsonUtils.getString(endpointParams, "clickTrackingParams")
        // The value under endpoint is used, with the value under continuation passed as the
        // default.
        rootMap["continuation"] =
            JsonUtils.getString(endpointParams, "endpoint", JsonUtils.getString(endpointParams, "continuation"))
        val url = JsonUtils.getString(requestParam, "videoUrl")
        payload["graftUrl"] = url
        extraHeader["referer"] = url
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com${RequestParamHelper.getApiUrl(requestParam, "/youtubei/v1/next")}?key=$requestKey",
            AskMethod.POST
        )
    }
}
