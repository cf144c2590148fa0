/*
 * Builds the POST that opts out of a notification. The URL path is the reply params' "url"
 * followed by the inherited requestKey, with no fallback path. createExtraParam resolves the
 * params' "endpoint" string through EndpointParser and copies its serializedOptOut and
 * serializedRecordInteractionsRequest into the request root. clickTrackingParams and graftUrl go
 * into the payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.action

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class StopReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val replyParam = RequestParamHelper.getReplyParams(requestParam)
        return Ask(
            "https://www.youtube.com${JsonUtils.getString(replyParam, "url")}?key=$requestKey",
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val replyParam = RequestParamHelper.getReplyParams(requestParam)
        val clickTrackingParams = JsonUtils.getString(replyParam, "clickTrackingParams")
        val endpoint = EndpointParser.EndpointResolver.resolve(JsonUtils.getString(replyParam, "endpoint"))
        payload.put("graftUrl", "https://www.youtube.com/")
        payload.put("clickTrackingParams", clickTrackingParams)
        // Both opt-out values are read from the resolved endpoint object, not from the reply
        // params themselves.
        rootMap["serializedOptOut"] = JsonUtils.getString(endpoint, "serializedOptOut")
        rootMap["serializedRecordInteractionsRequest"] = JsonUtils.getString(endpoint, "serializedRecordInteractionsRequest")
    }
}
