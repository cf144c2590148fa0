/*
 * Builds the POST request for the Notes operation. createExtraParam copies the tracking params and
 * the caller's videoUrl into the payload. It also copies the serialized interaction request, taken
 * from the resolved endpoint, into rootMap. createRequest appends the command's url path and
 * requestKey to the site host.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.notes

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.params.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class NotesReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {

        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val endPointStr = JsonUtils.getString(commandParams, "endpoint")
        // The endpoint string is decoded into parameters, and only serializedInteractionsRequest
        // is taken from them.
        val endpointParams = EndpointParser.EndpointResolver.resolve(endPointStr)
        // GoneReq uses a fixed root here, but this request uses the video page the caller passed
        // in.
        payload.put("graftUrl", JsonUtils.getString(requestParam, "videoUrl"))
        payload.put("clickTrackingParams", JsonUtils.getString(commandParams, "clickTrackingParams"))
        rootMap.put("serializedRecordNotificationInteractionsRequest", JsonUtils.getString(endpointParams, "serializedInteractionsRequest"))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val url = JsonUtils.getString(commandParams, "url")
        val contentUrl = "https://www.youtube.com$url?key=${requestKey}"
        return Ask(contentUrl, AskMethod.POST)
    }
}
