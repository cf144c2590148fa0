/*
 * Builds the POST request that edits a reply. The endpoint's "endpoint" string goes into rootMap
 * as updateReplyParams, next to the new text under replyText. The video URL and the endpoint's
 * click-tracking value go into payload, and the URL is also sent as referer. createRequest takes
 * the url path from that same endpoint and appends requestKey as the key query value.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RenewReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        val content = JsonUtils.getString(requestParam, "commentText")
        val endpoint = RequestParamHelper.getEndpoint(requestParam)
        val renewParams = JsonUtils.getString(endpoint, "endpoint")
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put("clickTrackingParams", JsonUtils.getString(endpoint, "clickTrackingParams"))
        rootMap.put("updateReplyParams", renewParams)
        // The new text is read from the commentText request parameter but sent under the body key
        // replyText.
        rootMap.put("replyText", content)
        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val urlPath = JsonUtils.getString(RequestParamHelper.getEndpoint(requestParam), "url")
        val url = "https://www.youtube.com$urlPath?key=${requestKey}"
        return Ask(url, AskMethod.POST)
    }
}
