/*
 * Builds a POST to the endpoint path taken from the request parameters, keyed with the inherited
 * requestKey. The body is filled from the command's endpoint string after it is resolved into
 * separate fields.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PLikeShortsVideoRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com${RequestParamHelper.getEndpointPath(requestParam)}?key=${requestKey}",
            AskMethod.POST
        )
    }

    /**
     * The command's endpoint string is resolved through EndpointParser.EndpointResolver;
     * likeParams and target come from the resolved object and go into rootMap.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val command = RequestParamHelper.getCommand(requestParam)
        val endpoint = JsonUtils.getString(command, "endpoint")
        val paramEndpoint = EndpointParser.EndpointResolver.resolve(endpoint)
        rootMap["params"] = JsonUtils.getString(paramEndpoint, "likeParams")
        rootMap["target"] = JsonUtils.getValue(paramEndpoint, "target")
        // clickTrackingParams is read from the command itself, not from the resolved endpoint, and
        // goes into payload rather than rootMap.
        payload["clickTrackingParams"] = JsonUtils.getString(command, "clickTrackingParams")
    }
}
