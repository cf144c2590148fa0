/*
 * Builds the indifferent-action POST. The action data endpoint is parsed, its removeLikeParams and
 * target go into the root body, and click tracking goes into the payload. createRequest then forms
 * the URL from the endpoint path and the request key.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PIndifferentShortsVideoRequest : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val actionData = RequestParamHelper.getActionData(requestParam)

        val endpoint = JsonUtils.getString(actionData, "endpoint")
        val endpointData = EndpointParser.parse(endpoint)

        // This is the same request shape as the dislike request, except that params comes from
        // removeLikeParams instead of dislikeParams.
        rootMap.put("params", JsonUtils.getString(endpointData, "removeLikeParams"))
        rootMap.put("target", JsonUtils.getJsonElement(endpointData, "target"))

        payload.put("clickTrackingParams", JsonUtils.getString(actionData, "clickTrackingParams"))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val baseEndpoint = "https://www.youtube.com"

        val endpoint = RequestParamHelper.getEndpointPath(requestParam)
        val url = "$baseEndpoint$endpoint" + "?key=" + requestKey
        return Ask(url, AskMethod.POST)
    }

}
