/*
 * Builds a POST to a YouTube path taken from the request parameters. The body fields come from the
 * channel URL and from a decoded endpoint. createExtraParam fills the inherited payload, rootMap
 * and extraHeader. createRequest only forms the URL. Both read the extracted parameters again from
 * the same input.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ObserverReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        // channelUrl is read from the raw parameters, while clickTrackingParams and endpoint come
        // from the extracted ones.
        val norParam = RequestParamHelper.extractParams(requestParam)
        val channelUrl = JsonUtils.getString(requestParam, "channelUrl")
        val clickTrackingParams = JsonUtils.getString(norParam, "clickTrackingParams")
        val endpoint = JsonUtils.getString(norParam, "endpoint")

        payload.put("graftUrl", channelUrl)
        payload.put("clickTrackingParams", clickTrackingParams)

        val endPointResult = EndpointParser.resolve(endpoint)

        // params from the decoded endpoint goes into the root body, not the payload.
        rootMap.put("params", JsonUtils.getValue(endPointResult, "params"))
        val channelIds = JsonUtils.getRaw(endPointResult, "channelIds")
        // A missing channelIds is logged with the full input under the subscribe scene. The
        // request still goes ahead and sends an empty string in its place.
        if (channelIds == null) {
            EventTracker.getInstance()
                .log("request_error", Pair("scene", "subscribe"), Pair("params", requestParam.toString()))
        }
        rootMap.put("channelIds", channelIds ?: "")

        extraHeader.put("referer", channelUrl)
    }


    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val norParam = RequestParamHelper.extractParams(requestParam)
        val url = JsonUtils.getString(norParam, "url")
        val api = "https://www.youtube.com$url"
        return Ask("$api?key=$requestKey", AskMethod.POST)
    }


}
