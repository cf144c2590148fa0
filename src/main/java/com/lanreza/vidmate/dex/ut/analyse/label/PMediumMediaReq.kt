/*
 * Sets up the request for a channel's videos tab: tabUrl becomes both the referer header and
 * graftUrl. A load-more request reuses the continuation and clickTrackingParams that the analyser
 * stored in nextPage. A first load resolves the tab endpoint and sends either its continuation
 * token or its browseId and params.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMediumMediaReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val tabInfo = RequestParamHelper.getParams(requestParam)
        val tabUrl = JsonUtils.getStringValue(tabInfo, "tabUrl")
        extraHeader["referer"] = tabUrl
        payload["graftUrl"] = tabUrl

        if(RequestParamHelper.isLoadMore(requestParam)) {
            // MORE
            val nextParams = RequestParamHelper.getNextParams(requestParam)
            // These keys match the ones that parseChannelVideoList writes into the nextPage
            // object.
            rootMap["continuation"] = JsonUtils.getStringValue(nextParams, "continuation")
            payload["clickTrackingParams"] = JsonUtils.getStringValue(nextParams, "clickTrackingParams")
        } else {
            // GENERAL
            val endpointStr = JsonUtils.getStringValue(tabInfo, "endpoint")
            val endpoint = EndpointParser.EndpointResolver.resolve(endpointStr)
            var continuationToken = JsonUtils.getStringValue(endpoint, "continuation")
            // An endpoint that already carries a continuation token is loaded as a continuation,
            // with the tab's own clickTrackingParams; without one, the tab is browsed by browseId
            // and params.
            if(continuationToken.isNotEmpty()) {
                rootMap["continuation"] = continuationToken
                payload["clickTrackingParams"] = JsonUtils.getStringValue(tabInfo, "clickTrackingParams")
            } else {
                rootMap["browseId"] = JsonUtils.getStringValue(endpoint, "browseId")
                rootMap["params"] = JsonUtils.getStringValue(endpoint, "params")
            }
        }
    }

    /**
     * Both first loads and load-more requests are sent as a POST to postRequestUrl.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
