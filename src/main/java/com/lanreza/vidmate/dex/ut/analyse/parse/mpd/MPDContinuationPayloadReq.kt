/*
 * Builds a POST continuation request that carries the continuation token in the URL and also puts
 * the click-tracking value into the inherited musicPayload. Both methods read the same
 * continuation parameters on their own, since they share no state beyond the inherited maps.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MPDContinuationPayloadReq: AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val musicParam = RequestParamHelper.getContinuationParams(requestParam)
        val continuation = JsonUtils.getString(musicParam, "continuation")
        val clickTrackingParams = JsonUtils.getString(musicParam, "clickTrackingParams")

        // With continuation "C1" and clickTrackingParams "T1", the URL gets
        // "&ctoken=C1&continuation=C1&type=next&itct=T1" appended.
        return Ask(musicPostRequestUrl + "&ctoken=$continuation&continuation=$continuation&type=next&itct=$clickTrackingParams", AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val musicParam = RequestParamHelper.getContinuationParams(requestParam)
        val continuation = JsonUtils.getString(musicParam, "continuation")
        val clickTrackingParams = JsonUtils.getString(musicParam, "clickTrackingParams")

        musicPayload.put("clickTrackingParams", clickTrackingParams)
    }
}
