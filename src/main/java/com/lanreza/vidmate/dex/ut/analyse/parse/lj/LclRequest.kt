/*
 * Builds the POST to the live_chat get_live_chat endpoint from the continuation stored in the
 * request parameters. createExtraParam copies the continuation, click-tracking params and source
 * page URL into the payload, flags invalidation-timeout requests at the root, and sets the referer
 * header to that page URL. createRequest only supplies the endpoint with the request key.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lj

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.stat.EventTracker
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class LclRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val params = RequestParamHelper.extractParams(requestParam)
        val continuation = JsonUtils.getString(params, "continuation")
        val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
        val isInvalidationTimeoutRequest = JsonUtils.getBoolean(params, "isInvalidationTimeoutRequest")
        val graftUrl = JsonUtils.getString(requestParam, "url")
        // An empty continuation is recorded as a request_error event, but the request still
        // proceeds with the empty value.
        if (continuation.isEmpty()) {
            EventTracker.getInstance().track(
                "request_error",
                "scene" to "liveChat.chatList",
                "params" to requestParam.toString()
            )
        }
        payload.put("graftUrl", graftUrl)
        payload.put("clickTrackingParams", clickTrackingParams)
        payload.put("continuation", continuation)
        // The flag is stored as the string true and left out entirely when false.
        if (isInvalidationTimeoutRequest) rootMap["isInvalidationTimeoutRequest"] =
            "true"
        extraHeader["referer"] = graftUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com/youtubei/v1/live_chat/get_live_chat?key=$requestKey&prettyPrint=false",
            AskMethod.POST
        )
    }
}
