/*
 * Builds the POST to reelItemWatchUrl for a short. createRequest only picks the URL and method.
 * createExtraParam reads the endpoint wrapper under requestParam's params: its click tracking
 * value goes into payload, and its nested endpoint supplies the player request fields in rootMap.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsItemWatchRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(reelItemWatchUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val param = EndpointParser.getEndpoint(JsonUtils.getJsonObject(requestParam, "params"))
        payload["clickTrackingParams"] = JsonUtils.getString(param, "clickTrackingParams")
        // When the nested endpoint is absent, rootMap gets none of these fields and only
        // clickTrackingParams goes out.
        EndpointParser.getEndpoint(JsonUtils.getJsonObject(param, "endpoint"))?.also { endpoint ->
            val playerRequest = JsonObject()
            playerRequest.addProperty("videoId", JsonUtils.getString(endpoint, "videoId"))
            rootMap["playerRequest"] = playerRequest
            rootMap["params"] = JsonUtils.getString(endpoint, "params")
            rootMap["disablePlayerResponse"] = true
        }
    }
}
