/*
 * Builds the POST request that applies a dislike action to a comment. createExtraParam copies
 * videoUrl and the nested clickTrackingParams and endpoint into the inherited payload, rootMap and
 * extraHeader. createRequest then forms the address from the nested url and requestKey.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class DislikeReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val url = JsonUtils.getString(requestParam, "videoUrl")
        val param = RequestParamHelper.getJsonObject(requestParam)
        val clickTrackingParams =
            JsonUtils.getString(param, "clickTrackingParams")
        val endpoint = JsonUtils.getString(param, "endpoint")

        payload["graftUrl"] = url
        payload["originalUrl"] = url
        // An empty endpoint is only reported as a request_error event under scene
        // video.dislikeComment. The request is still built, with an empty action.
        if (endpoint.isEmpty()) {
            EventTracker.getInstance().track(
                "request_error",
                "scene" to "video.dislikeComment",
                "params" to requestParam.toString()
            )
        }
        payload["clickTrackingParams"] = clickTrackingParams

        // actions always holds exactly one entry, the endpoint string.
        val array = JsonArray()
        array.add(endpoint)
        rootMap["actions"] = array

        extraHeader["referer"] = url
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = JsonUtils.getString(
            RequestParamHelper.getJsonObject(requestParam),
            "url"
        )
        // The nested url is appended straight after the host. An empty url sends the request to
        // the host root with only the key.
        return Ask("https://www.youtube.com$url?key=$requestKey", AskMethod.POST)
    }
}
