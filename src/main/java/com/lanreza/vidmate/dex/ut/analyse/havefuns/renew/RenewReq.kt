/*
 * Builds a like toggle POST as HaveFunsReq does, but takes the endpoint, the tracking params and
 * the URL path from an action object inside the request params. Only playlistUrl remains a
 * top-level field, and it serves as both graftUrl and the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

internal class RenewReq : AbsReq() {


    override suspend fun createExtraParam(requestParam: JsonObject) {
        val playlistUrl: String = JsonUtils.getString(requestParam, "playlistUrl")
        val actionObj = RequestParamHelper.getActionObject(requestParam)
        val endpoint: String = JsonUtils.getString(actionObj, "endpoint")
        val clickParams: String = JsonUtils.getString(actionObj, "clickTrackingParams")
        payload["clickTrackingParams"] = clickParams
        val endPointObj = EndpointParser.EndpointResolver.parse(endpoint)
        // likeParams from the decoded endpoint become the body's params field, and a missing
        // target is sent as an empty string.
        rootMap["params"] = JsonUtils.getString(endPointObj, "likeParams")
        val targetObj = JsonUtils.getObject(endPointObj, "target")
        rootMap["target"] = targetObj ?: ""
        payload["graftUrl"] = playlistUrl
        extraHeader["referer"] = playlistUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val actionObj = RequestParamHelper.getActionObject(requestParam)
        val url = JsonUtils.getString(actionObj, "url")
        return Ask("https://www.youtube.com$url?key=$requestKey", AskMethod.POST)
    }

}
