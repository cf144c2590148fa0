/*
 * Builds the POST request that adds a reply to a comment, in the same shape as the top-level
 * comment request. Here the context's endpoint is sent as createReplyParams. createExtraParam
 * fills payload, rootMap and extraHeader from the request JSON and its context. createRequest
 * joins the host, the context url (or a fixed reply path when that url is empty) and requestKey.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PAnswerAddReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val context = RequestParamHelper.getContext(requestParam)
        val referUrl = JsonUtils.getString(requestParam, "videoUrl")
        val createParams = JsonUtils.getString(context,"endpoint")
        // A missing endpoint is tracked twice: once here as a commentReply event and again below
        // as a request_error with scene addComment. Neither check stops the request, and the empty
        // value is still sent in rootMap.
        if(createParams.isNullOrEmpty()){
            EventTracker
                .getInstance()
                .track("commentReply", Pair("params", requestParam.toString()))
        }
        payload["graftUrl"] = referUrl
        payload["originalUrl"] = referUrl
        payload["clickTrackingParams"] = JsonUtils.getString(context, "clickTrackingParams")
        if(createParams.isNullOrEmpty()){
            EventTracker
                .getInstance()
                .track("request_error", Pair("scene", "addComment"), Pair("params", requestParam.toString()))
        }
        rootMap["createReplyParams"] = createParams
        rootMap["commentText"] = JsonUtils.getString(requestParam, "commentText")
        extraHeader["referer"] = referUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val context = RequestParamHelper.getContext(requestParam)
        var url = JsonUtils.getString(context,"url")
        // With no url in the context, the fixed create_comment_reply path keeps the request aimed
        // at the reply endpoint.
        if(url.isNullOrEmpty()){
            url = "/youtubei/v1/comment/create_comment_reply"
        }
        return Ask("https://www.youtube.com" + url + "?key=$requestKey", AskMethod.POST)
    }

}
