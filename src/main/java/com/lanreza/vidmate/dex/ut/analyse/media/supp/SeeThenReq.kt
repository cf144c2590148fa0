/*
 * Builds the POST to editPlaylistUrl for the watch-later mutation, using the click tracking params
 * and the encoded endpoint found inside the request params.
 */
package com.lanreza.vidmate.dex.ut.analyse.media.supp

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.getJsonValue
import com.lanreza.vidmate.dex.ut.util.getString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class SeeThenReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val realParams = RequestParamHelper.extractParams(requestParam)
        val clickTrackingParams = realParams.getString("clickTrackingParams")
        val endPointStr = realParams.getString("endpoint")
        // The graft URL and tracking params go into payload, while the decoded endpoint fields go
        // into rootMap below.
        payload.put("graftUrl", "https://www.youtube.com/")
        payload.put("clickTrackingParams", clickTrackingParams)

        // 解析保存到稍后观看时{}中的参数
        EndpointParser.resolve(endPointStr).let {
            // playlistId and actions come from the endpoint decoded by EndpointParser; actions
            // falls back to an empty string when absent, so that key is always set.
            rootMap.put("playlistId", it.getString("playlistId"))
            val actionComma = it.getJsonValue("actions") ?: ""
            rootMap.put("actions", actionComma)
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(editPlaylistUrl, AskMethod.POST)
    }
}
