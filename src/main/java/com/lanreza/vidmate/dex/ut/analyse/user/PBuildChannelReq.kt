package com.lanreza.vidmate.dex.ut.analyse.user

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * Follows the channel-creation endpoint that accountInfo hands out in params.createChannel
 * ({url, endpoint, clickTrackingParams}): a POST to its api url with the endpoint's fields at the
 * body's root.
 */
class PBuildChannelReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val createChannel = getParamsObject(requestParam)
        EndpointParser.resolve(JsonUtils.getString(createChannel, "endpoint"))?.entrySet()?.forEach {
            rootMap[it.key] = it.value
        }
        payload["clickTrackingParams"] = JsonUtils.getString(createChannel, "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = JsonUtils.getString(getParamsObject(requestParam), "url")
        return Ask("$url?key=$requestKey", AskMethod.POST)
    }
}
