/*
 * Builds the POST to the youtubei next endpoint for a comment list. createRequest forms the URL
 * from the API path and requestKey. createExtraParam fills the payload, rootMap and extraHeader
 * maps with the continuation token, tracking params and referer. First pages take the token from
 * the endpoint field of the resolved initPage. More requests take it from the continuation key of
 * the more params, the same key parseContinuationParam writes.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PCommListReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val graftUrl = "/youtubei/v1/next"
        // graftUrl is passed to getApiPath, and the host and key are then added around whatever
        // path it returns.
        var url = RequestParamHelper.getApiPath(requestParam, graftUrl)
        url =
            "https://www.youtube.com" + url + "?key=" + requestKey
        return Ask(url, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val endpointParams = if (RequestParamHelper.isMoreRequest(requestParam)) {
            RequestParamHelper.getMoreParams(requestParam)
        } else EndpointParser.EndpointResolver.resolve(
            JsonUtils.getString(
                requestParam,
                "initPage"
            )
        )
        // The token is read under different keys in the two cases, continuation for more requests
        // and endpoint for first pages.
        val continuation = if (RequestParamHelper.isMoreRequest(requestParam)) JsonUtils.getString(
            endpointParams,
            "continuation"
        ) else JsonUtils.getString(endpointParams, "endpoint")
        val trackingParams =
            JsonUtils.getString(endpointParams, "clickTrackingParams")
        val url = JsonUtils.getString(
            requestParam,
            "url"
        )
        // An empty token is only reported as a request_error event; the request is still built
        // with an empty continuation.
        if (continuation.isEmpty()) {
            EventTracker.get().track(
                "request_error", Pair("scene", "commentList"),
                Pair("params", requestParam.toString())
            )
        }
        payload.put("graftUrl", url)
        payload.put("clickTrackingParams", trackingParams)
        rootMap.put("continuation", continuation)
        // The video page URL from requestParam serves as both the graftUrl payload value and the
        // referer header.
        extraHeader.put("referer", url)
    }
}
