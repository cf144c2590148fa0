/*
 * Builds the POST request that deletes a reply. The video URL goes into payload and the referer
 * header, and the endpoint's click-tracking value also goes into payload. The endpoint's
 * "endpoint" string is sent as the one element of an actions array. createRequest joins the
 * endpoint's url path to the host, with requestKey as the key query value.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class DelAnswerReq : AbsReq() {

    override suspend fun createExtraParam(
        requestParam: JsonObject
    ) {
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        val endpoint = RequestParamHelper.getEndpoint(requestParam)
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put("clickTrackingParams", JsonUtils.getString(endpoint, "clickTrackingParams"))
        // The body field actions takes an array, so the single action string is wrapped in a
        // JsonArray of length one.
        val array = JsonArray()
        array.add(JsonUtils.getString(endpoint, "endpoint"))
        rootMap.put("actions", array)
        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(
        requestParam: JsonObject
    ): Ask {
        val urlPath = JsonUtils.getString(RequestParamHelper.getEndpoint(requestParam), "url")
        val url = "https://www.youtube.com$urlPath?key=${requestKey}"
        return Ask(url, AskMethod.POST)
    }
}
