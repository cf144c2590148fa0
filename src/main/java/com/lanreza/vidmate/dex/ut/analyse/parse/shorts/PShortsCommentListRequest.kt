/*
 * Builds the POST browse request that loads a page of shorts comments. createExtraParam takes the
 * continuation parameters from RequestParamHelper, or the fallback parameters when none are found,
 * puts clickTrackingParams into the payload and the token into rootMap under "continuation". The
 * token is read from "endpoint" first and from "continuation" otherwise, so both key names written
 * by the list parser are accepted. createRequest joins the host, the resolved path and the request
 * key.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentListRequest : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val queryParams = RequestParamHelper.getContinuationParam(requestParam)
            ?: RequestParamHelper.getFallbackParam(requestParam)
        payload.put("clickTrackingParams", JsonUtils.getString(queryParams, "clickTrackingParams"))
        rootMap.put(
            "continuation", JsonUtils.getString(
                queryParams, "endpoint",
                JsonUtils.getString(queryParams, "continuation")
            )
        )
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = "https://www.youtube.com" +
                RequestParamHelper.getRequestUrl(
                    requestParam,
                    "/youtubei/v1/browse"
                ) + "?key=$requestKey"
        return Ask(url, AskMethod.POST)
    }
}
