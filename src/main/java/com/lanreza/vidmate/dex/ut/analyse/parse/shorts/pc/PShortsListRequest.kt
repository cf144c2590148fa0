/*
 * Builds the POST for the shorts sequence, choosing between the first-page sequence params and a
 * continuation token.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsListRequest : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(reelWatchSequenceUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // A continuation request sends its token as rootMap.continuation. A first request sends
        // the sequence endpoint string as rootMap.sequenceParams.
        var params: JsonObject?
        if (RequestParamHelper.isContinuation(requestParam)) {
            params = RequestParamHelper.getContinuationParams(requestParam)
            rootMap.put("continuation", JsonUtils.getString(params, "continuation"))
        } else {
            params = RequestParamHelper.getSequenceParams(requestParam)
            rootMap.put("sequenceParams", JsonUtils.getString(params, "endpoint"))
        }
        // This runs for both branches and reads clickTrackingParams from whichever params object
        // was chosen.
        payload.put("clickTrackingParams", JsonUtils.getString(params, "clickTrackingParams"))
    }
}
