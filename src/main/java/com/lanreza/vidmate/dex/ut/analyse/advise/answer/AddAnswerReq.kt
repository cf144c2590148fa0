/*
 * Builds the POST request that adds a reply to a comment. createExtraParam reads the video URL and
 * the endpoint object from the request parameters, then fills three shared containers: payload
 * gets the URL twice plus the endpoint's click-tracking value, rootMap gets the reply parameters
 * and the comment text, and extraHeader gets the URL as referer. createRequest reads the same
 * endpoint again for its url path, so both methods depend on one endpoint object.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AddAnswerReq : AbsReq() {

    override suspend fun createExtraParam(
        requestParam: JsonObject
    ) {
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        val endpoint = RequestParamHelper.getEndpoint(requestParam)
        val createReplyParams = JsonUtils.getString(endpoint, "endpoint")
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put("clickTrackingParams", JsonUtils.getString(endpoint, "clickTrackingParams"))
        // The endpoint's "endpoint" string goes at the body root under createReplyParams, next to
        // the text, not inside payload.
        rootMap.put("createReplyParams", createReplyParams)
        rootMap.put("commentText", JsonUtils.getString(requestParam, "commentText"))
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
