/*
 * Builds the POST that creates a playlist, filling payload with tracking data and rootMap with
 * endpoint fields and the title.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.add

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AddReq : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(createPlaylistUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val paramInfo = RequestParamHelper.getParams(requestParam)
        payload.put("graftUrl", "https://www.youtube.com/")
        val paramClicking = JsonUtils.getString(paramInfo, "clickTrackingParams")
        payload.put("clickTrackingParams", paramClicking)
        val paramEndpoint = JsonUtils.getString(paramInfo, "endpoint")
        // Endpoint fields are copied only when the params supply a non-empty endpoint; otherwise
        // rootMap receives just the title.
        if (paramEndpoint.isNullOrEmpty().not()) {
            val endpointMap = EndpointParser.parse(
                paramEndpoint
            )
            // A null parse result is skipped, and each key is copied with a null lookup replaced
            // by an empty string.
            endpointMap?.run {
                endpointMap.keySet().forEach {
                    rootMap.put(it, endpointMap.get(it) ?: "")
                }
            }
        }

        val paramPlaylistTitle = JsonUtils.getString(requestParam, "playlistTitle")
        // Written after the endpoint fields, so the request's playlistTitle overrides any title
        // key taken from the endpoint.
        rootMap.put("title", paramPlaylistTitle)
    }
}
