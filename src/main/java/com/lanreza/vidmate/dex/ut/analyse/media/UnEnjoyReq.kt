/*
 * Builds the dislike mutation from the command held in the request params. createExtraParam
 * resolves the command's endpoint into the params and target body fields. createRequest posts to
 * the command's url path on a fixed host, with requestKey as the key query parameter.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class UnEnjoyReq:AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val command = RequestParamHelper.getCommand(requestParam)
        // An endpoint that does not resolve becomes an empty object, so the lookups below find no
        // keys.
        val endpoint = EndpointParser.EndpointResolver.resolve(JsonUtils.getString(command, "endpoint"))
                ?: JsonObject()
        // removeLikeParams takes precedence over dislikeParams whenever both keys are present.
        if (endpoint.has("removeLikeParams")) {
            rootMap["params"] = JsonUtils.getString(endpoint, "removeLikeParams")
        } else {
            rootMap["params"] = JsonUtils.getString(endpoint, "dislikeParams")
        }
        // A missing target is sent as an empty string rather than omitted.
        rootMap["target"] = JsonUtils.getValue(endpoint, "target") ?: ""
        payload["graftUrl"] = JsonUtils.getString(command, "url")
        payload["clickTrackingParams"] = JsonUtils.getString(command, "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val command = RequestParamHelper.getCommand(requestParam)
        val u = "https://www.youtube.com" + JsonUtils.getString(command, "url")
        val startUrl = "$u?key=$requestKey"
        return Ask(startUrl, AskMethod.POST)
    }


}
