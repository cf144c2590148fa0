/*
 * Builds the POST request that creates a top-level comment. createExtraParam fills the inherited
 * payload, rootMap and extraHeader maps from the caller's JSON and its context object.
 * createRequest then turns the context "url" path into the full endpoint address, with requestKey
 * appended as the key query parameter.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PAddReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {

        val context = RequestParamHelper.getContext(requestParam)
        val referUrl = JsonUtils.getString(requestParam, "videoUrl")
        val addCommentParams = JsonUtils.getString(context, "endpoint")
        // The video URL is sent three ways: as graftUrl and as originalUrl in payload, and as the
        // referer header.
        payload["graftUrl"] = referUrl
        payload["originalUrl"] = referUrl
        payload["clickTrackingParams"] = JsonUtils.getString(context, "clickTrackingParams")
        // A missing endpoint value is only reported to EventTracker. The empty value is still
        // written into rootMap and the request goes ahead.
        if(addCommentParams.isNullOrEmpty()){
            EventTracker
                .getInstance()
                .track("request_error", Pair("scene", "addComment"), Pair("params", requestParam.toString()))
        }
        rootMap["createCommentParams"] = addCommentParams
        rootMap["commentText"] = JsonUtils.getString(requestParam, "commentText")
        extraHeader["referer"] = referUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val context = RequestParamHelper.getContext(requestParam)
        val url = JsonUtils.getString(context,"url")
        // The context url is appended as is, with no fallback. An empty value gives a request to
        // the bare host root carrying only the key.
        return Ask("https://www.youtube.com$url?key=$requestKey", AskMethod.POST)
    }

}
