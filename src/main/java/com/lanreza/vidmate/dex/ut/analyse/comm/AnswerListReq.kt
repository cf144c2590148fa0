/*
 * Builds the POST request for one page of replies. The URL path comes from getUrl, given
 * "/youtubei/v1/next", and requestKey is appended as the key query parameter. createExtraParam
 * fills the inherited payload, rootMap and extraHeader. When next-page params exist, it takes the
 * continuation token from them. Otherwise it takes the "endpoint" value from the initial params.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AnswerListReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = "https://www.youtube.com" + RequestParamHelper.getUrl(requestParam, "/youtubei/v1/next") + "?key=" + requestKey
        return Ask(url, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // The same hasMoreParams check picks both the source object and the key, so
        // clickTrackingParams below is read from whichever object was chosen.
        val paramsJson = if (RequestParamHelper.hasMoreParams(requestParam)) RequestParamHelper.getMoreParams(requestParam) else RequestParamHelper.getParams(
            requestParam
        )
        val continuation = if (RequestParamHelper.hasMoreParams(requestParam)) JsonUtils.getString(
            paramsJson,
            "continuation"
        ) else JsonUtils.getString(paramsJson, "endpoint")
        val cparam = JsonUtils.getString(paramsJson, "clickTrackingParams")
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")

        // Report a request error when no continuation token is available
        if (continuation.isEmpty()) {
            EventTracker.getInstance().report(
                "request_error",
                Pair("scene", "commentReplyList"),
                Pair("params", requestParam.toString()),
            )
        }
        // videoUrl serves as both graftUrl in the payload and the referer header.
        payload.put("graftUrl", videoUrl)
        payload.put("clickTrackingParams", cparam)
        rootMap.put("continuation", continuation)
        extraHeader.put("referer", videoUrl)
    }
}
