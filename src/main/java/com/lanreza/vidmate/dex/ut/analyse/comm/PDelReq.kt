/*
 * Builds the POST that deletes a comment, using the operation params attached to the request.
 * createRequest appends the url path from those params to the youtube host, along with requestKey.
 * createExtraParam puts the video URL in the payload and the referer, and sends the params'
 * endpoint string as the single element of the actions array.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PDelReq : AbsReq() {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val opParams = RequestParamHelper.getOperationParams(requestParam)
        // Unlike the comment-list request, the path comes straight from the operation params, with
        // no default path.
        val url = "https://www.youtube.com" + JsonUtils.getString(
            opParams, "url"
        ) + "?key=" + requestKey
        return Ask(url, AskMethod.POST)
    }


    override suspend fun createExtraParam(requestParam: JsonObject) {
        val opParams = RequestParamHelper.getOperationParams(requestParam)
        val videoUrl = JsonUtils.getString(
            requestParam,
            "videoUrl"
        )
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put(
            "clickTrackingParams",
            JsonUtils.getString(opParams, "clickTrackingParams")
        )
        // Each request carries exactly one action; if the endpoint is absent, whatever getString
        // returns is still added as that element.
        val arr = JsonArray()
        arr.add(JsonUtils.getString(opParams, "endpoint"))
        rootMap.put("actions", arr)
        extraHeader.put("referer", videoUrl)
    }
}
