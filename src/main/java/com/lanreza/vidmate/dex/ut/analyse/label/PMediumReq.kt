/*
 * Builds a POST request that browses a channel tab from its endpoint, with the tab URL sent as the
 * referer header and as graftUrl. Unlike PMediumPlReq it has no load-more branch, so every request
 * resolves browseId and params from the endpoint through EndpointParser.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMediumReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val channelTabObject = RequestParamHelper.getChannelTab(requestParam)
        val referer = JsonUtils.getString(channelTabObject, "tabUrl")
        val endpoint = JsonUtils.getString(channelTabObject, "endpoint")
        val resolverObject = EndpointParser.EndpointResolver.parse(endpoint)
        extraHeader.put("referer", referer)
        payload.put("graftUrl", referer)
        rootMap.put("browseId", JsonUtils.getString(resolverObject, "browseId"))
        rootMap.put("params", JsonUtils.getString(resolverObject, "params"))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }

}
