/*
 * Builds a POST request whose payload carries a continuation value and click-tracking data taken
 * from an endpoint stored in the request params. The first page reads that endpoint from
 * "initPage", and later pages read it from "nextPage".
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class CharacterLabelReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        // isLoadMore decides which key of requestParam holds the endpoint that EndpointParser
        // resolves.
        val next = if (RequestParamHelper.isLoadMore(requestParam)) {
            JsonUtils.getElement(requestParam, "nextPage")
        } else {
            JsonUtils.getElement(requestParam, "initPage")
        }
        val endpoint = EndpointParser.resolve(next)
        payload.put("clickTrackingParams", JsonUtils.getElement(endpoint, "clickTrackingParams"))
        // The continuation value comes from a different field in each mode: "continuation" when
        // loading more, "endpoint" on the first page.
        payload.put("continuation", if (RequestParamHelper.isLoadMore(requestParam)) {
            JsonUtils.getElement(endpoint, "continuation")
        } else {
            JsonUtils.getElement(endpoint, "endpoint")
        })
    }

    /**
     * Only the URL and method are set here; the body fields live in the inherited payload.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
