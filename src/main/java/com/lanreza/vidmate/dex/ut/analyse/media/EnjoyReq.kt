/*
 * Builds a POST to youtube.com plus the url parameter, with requestKey as a query argument. Its
 * body takes params and target from the parsed endpoint, and graft URL and tracking params from
 * the request.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class EnjoyReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val req = RequestParamHelper.getParams(requestParam)
        // A null parse result becomes an empty object, which has no likeParams and so takes the
        // removeLikeParams branch.
        val endpoint = EndpointParser.parse(JsonUtils.getString(req, "endpoint")) ?: JsonObject()
        // without likeParams the endpoint carries removeLikeParams
        if (endpoint.has("likeParams")) {
            rootMap["params"] = JsonUtils.getString(endpoint, "likeParams")
            // In both branches a missing target object is stored as an empty string.
            rootMap["target"] = JsonUtils.getObject(endpoint, "target") ?: ""
        } else {
            rootMap["params"] = JsonUtils.getString(endpoint, "removeLikeParams")
            rootMap["target"] = JsonUtils.getObject(endpoint, "target") ?: ""
        }
        payload["graftUrl"] = JsonUtils.getString(req, "url")
        payload["clickTrackingParams"] = JsonUtils.getString(req, "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask("https://www.youtube.com" + JsonUtils.getString(RequestParamHelper.getParams(requestParam), "url") + "?key=$requestKey", AskMethod.POST)
    }
}
