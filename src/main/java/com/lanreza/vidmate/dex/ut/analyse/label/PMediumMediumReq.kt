/*
 * Fills headers and POST body fields for the channel-list request from the tab info in the request
 * parameters. The tab URL is used both as the referer header and as the payload graftUrl. A
 * continuation request sends the continuation and clickTrackingParams keys that the analyser
 * writes into nextPage. A first request instead resolves the tab endpoint into browseId and
 * params.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMediumMediumReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject){
        val tabInfo = RequestParamHelper.getTabInfo(requestParam)
        val referer = JsonUtils.getString(tabInfo, "tabUrl")
        extraHeader.put("referer", referer)
        payload.put("graftUrl", referer)

        // The branches are exclusive: continuation requests carry no browseId or params, and
        // first-page requests carry no continuation.
        if(RequestParamHelper.isContinuation(requestParam)) {
            val moreParam = RequestParamHelper.getContinuationInfo(requestParam)
            rootMap.put("continuation",
                JsonUtils.getString(moreParam, "continuation"))
            payload.put("clickTrackingParams",
                JsonUtils.getString(moreParam, "clickTrackingParams"))
        } else {
            val endpoint = JsonUtils.getString(tabInfo, "endpoint")
            val endpointObj = EndpointParser.EndpointResolver.resolve(endpoint)
            rootMap.put("browseId",
                JsonUtils.getString(endpointObj, "browseId"))
            rootMap.put("params",
                JsonUtils.getString(endpointObj, "params"))
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
