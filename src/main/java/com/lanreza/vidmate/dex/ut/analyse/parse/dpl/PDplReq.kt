/*
 * Builds a POST to a YouTube path from the request parameters. The root body gets a playlistId
 * decoded from the endpoint, and the payload gets the page url and tracking params. createRequest
 * only forms the URL and leaves the body to createExtraParam.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.dpl

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PDplReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        var norParam = RequestParamHelper.extractParams(requestParam)
        // The endpoint is read as a raw JSON value rather than a string before it is decoded.
        val endpoint = JsonUtils.getValue(norParam, "endpoint")
        var endPointResult = EndpointParser.resolve(endpoint)
        rootMap.put("playlistId", JsonUtils.getValue(endPointResult, "playlistId"))
        // The same url fills this payload field and, in createRequest, the request path.
        payload.put("graftUrl", JsonUtils.getString(norParam, "url"))
        payload.put("clickTrackingParams", JsonUtils.getString(norParam, "clickTrackingParams"))
    }


    override suspend fun createRequest(requestParam: JsonObject): Ask {
        var norParam = RequestParamHelper.extractParams(requestParam)
        var url = JsonUtils.getString(norParam, "url")
        url = "https://www.youtube.com$url"
        return Ask("$url?key=$requestKey", AskMethod.POST)
    }



}
