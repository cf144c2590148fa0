/*
 * Builds the POST for a single reel item watch, filling body fields from the endpoint params
 * carried in the request.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PReelWatchRequest : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(reelItemWatchUrl, AskMethod.POST)
    }

    /**
     * Without endpoint params nothing is added. clickTrackingParams goes into payload, while
     * params, inputType and disablePlayerResponse go into rootMap only when the endpoint string
     * resolves to an object.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val params: JsonObject? = RequestParamHelper.getEndpointParams(requestParam)
        params?.let { ep ->
            payload.put("clickTrackingParams", JsonUtils.getString(ep, "clickTrackingParams"))

            EndpointParser.EndpointResolver.resolve(JsonUtils.getString(ep, "endpoint"))?.let {
                rootMap.put("params", JsonUtils.getString(it, "params"))
                rootMap.put("inputType", JsonUtils.getString(it, "inputType"))
                rootMap.put("disablePlayerResponse", true)
            }
        }
    }
}
