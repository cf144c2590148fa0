/*
 * Builds the POST request for a channel's playlists tab, both for the first page and for load-more
 * pages. createExtraParam reads the channel tab from the request params and sends its tabUrl as
 * the referer header and as graftUrl. It then fills the body either from the saved continuation or
 * from the browseId and params resolved from the tab endpoint.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMediumPlReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val channelTabObject = RequestParamHelper.getChannelTab(requestParam)
        val referer = JsonUtils.getString(channelTabObject, "tabUrl")
        val endpoint = JsonUtils.getString(channelTabObject, "endpoint")
        extraHeader.put("referer", referer)
        payload.put("graftUrl", referer)
        // A load-more request continues from the previous page, otherwise the tab is browsed from its endpoint
        if (RequestParamHelper.isLoadMore(requestParam)) {
            val moreParam = RequestParamHelper.getMoreParam(requestParam)
            // These reads use the same key names, continuation and clickTrackingParams, that
            // PMediumPlAnalyser.parseItemList writes into nextPage.
            rootMap.put("continuation", JsonUtils.getString(moreParam, "continuation"))
            payload.put("clickTrackingParams", JsonUtils.getString(moreParam, "clickTrackingParams"))
        } else {
            val resolverObject = EndpointParser.EndpointResolver.parse(endpoint)
            rootMap.put("browseId", JsonUtils.getString(resolverObject, "browseId"))
            rootMap.put("params", JsonUtils.getString(resolverObject, "params"))
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }

}
