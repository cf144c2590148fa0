/*
 * Builds the POST request for the Gone operation from the command parameters nested inside the
 * request parameters. createExtraParam fills the inherited payload and rootMap with tracking data
 * and with a serialized interaction request read from the endpoint. createRequest builds the
 * target URL from the command's url and the inherited requestKey.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.gone

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.params.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class GoneReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {

        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val clickTrackingParams = JsonUtils.getString(commandParams, "clickTrackingParams")
        val endPointStr = JsonUtils.getString(commandParams, "endpoint")
        // The endpoint string is resolved into its own parameter object so that the
        // serializedInteractionsRequest value inside it can be copied into the body.
        val endpointParams = EndpointParser.EndpointResolver.resolve(endPointStr)
        // Unlike NotesReq, this graftUrl is a fixed site root rather than the caller's videoUrl.
        payload.put("graftUrl", "https://www.youtube.com/")
        payload.put("clickTrackingParams", clickTrackingParams)
        rootMap.put("serializedRecordNotificationInteractionsRequest", JsonUtils.getString(endpointParams, "serializedInteractionsRequest"))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val url = JsonUtils.getString(commandParams, "url")
        val contentUrl = "https://www.youtube.com$url?key=${requestKey}"
        return Ask(contentUrl, AskMethod.POST)
    }
}
