/*
 * Builds a POST request that sends one feedback token to YouTube, such as a not-interested signal.
 * createRequest forms the URL from the request data's "url" path and the inherited requestKey, and
 * createExtraParam fills the inherited payload and rootMap from the same request data.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class NotTasteReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val extra = RequestParamHelper.getRequestData(requestParam)

        val url = JsonUtils.getString(extra, "url")
        val sb = StringBuilder("https://www.youtube.com/").append(url)
        sb.append("?key=${requestKey}")

        val requestUrl = sb.toString()
        return Ask(requestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val extra = RequestParamHelper.getRequestData(requestParam)

        val type = JsonUtils.getString(extra, "type")
        val clickTrackingParams = JsonUtils.getString(extra, "clickTrackingParams")
        // The "endpoint" value is sent as the only entry of feedbackTokens.
        val feedbackToken = JsonUtils.getString(extra, "endpoint")
        payload.put("graftUrl", "https://www.youtube.com/")
        payload.put("originalUrl", "https://www.youtube.com/")
        payload.put("clickTrackingParams", clickTrackingParams)

        val feedbackTokens = JsonArray()
        feedbackTokens.add(feedbackToken)
        rootMap.put("feedbackTokens", feedbackTokens)

        // Only the NOT_INTERESTED type adds the two false flags; any other or missing type sends
        // the token array alone.
        if ("NOT_INTERESTED" == type) {
            rootMap.put("isFeedbackTokenUnencrypted", false)
            rootMap.put("shouldMerge", false)
        }
    }
}
