/*
 * Builds a POST request for a browse call. It copies the caller's url and click-tracking values
 * into payload, and puts a browseId, plus optional params, from a resolved endpoint into rootMap.
 * When no browse id is found, it reports an analytics error and uses a fixed fallback id.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.Analytics
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.getString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class InclineLabelReq : AbsReq() {

    /**
     * The request only carries postRequestUrl and the POST method, and requestParam is not used
     * here; the body values are filled separately in createExtraParam.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val params = RequestParamHelper.extractParams(requestParam)
        // The raw "endpoint" string is resolved into an object, and both browseId and params are
        // read from it below.
        val browserEndpoint = EndpointParser.EndpointResolver.resolve(getString(params, "endpoint"))

        payload.put("graftUrl", getString(params, "url"))
        payload.put("clickTrackingParams", getString(params, "clickTrackingParams"))

        rootMap.apply {
            getString(browserEndpoint, "browseId").let {
                // Without a browse id, report it and fall back to the trending feed
                if (it.isEmpty()) {
                    Analytics.getInstance().report(
                        "request_error",
                        Pair("scene", "trendingTab"),
                        Pair("params", "$requestParam")
                    )
                    put("browseId", "FEtrending")
                } else {
                    put("browseId", it)
                }
            }
            getString(browserEndpoint, "params").let {
                // The length check treats null and empty the same way, so "params" is added only
                // when it has content and the key is left out otherwise.
                if ((it?.length ?: 0) > 0) {
                    put("params", it)
                }
            }
        }
        // The referer is always the trending feed, even when the browseId came from the endpoint
        // and not from the fallback.
        extraHeader.put("referer", "https://www.youtube.com/feed/trending")
    }
}
