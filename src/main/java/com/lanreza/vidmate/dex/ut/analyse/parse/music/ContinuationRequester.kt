/*
 * Reads a continuation token and a click-tracking value from the caller's request through
 * RequestParamHelper. It turns them into a POST whose URL carries both values, and it also copies
 * the click-tracking value into the music payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ContinuationRequester : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val json = RequestParamHelper.getContinuationRequestParam(requestParam)
        val token = JsonUtils.getString(json, "continuation")
        val clickTrackingParams = JsonUtils.getString(json, "clickTrackingParams")
        // With token "t1" and tracking "c1", the URL gains
        // "&ctoken=t1&continuation=t1&type=next&itct=c1", so the token appears twice and both
        // values are appended as given.
        return Ask(getMusicPostRequestUrl() + "&ctoken=$token"+"&continuation=$token&type=next&itct=$clickTrackingParams", AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val json = RequestParamHelper.getContinuationRequestParam(requestParam)
        val token = JsonUtils.getString(json, "continuation")
        val clickTrackingParams = JsonUtils.getString(json, "clickTrackingParams")
        getMusicPayload().put("clickTrackingParams", clickTrackingParams)
    }
}
