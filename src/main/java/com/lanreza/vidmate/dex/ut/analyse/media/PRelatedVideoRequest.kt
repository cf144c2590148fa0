/*
 * Builds the POST request for related videos: the URL comes from the parameter's api path, and the
 * body and referer come from the first-page request data or, on a next page, from the saved
 * next-page params.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PRelatedVideoRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val path = RequestParamHelper.getApiUrl(requestParam, "/youtubei/v1/next")
        val sb = StringBuilder("https://www.youtube.com")
        sb.append(path)
        sb.append("?key=${requestKey}")

        val url = sb.toString()
        return Ask(url, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val extra = if (RequestParamHelper.isNextPage(requestParam)) {
            RequestParamHelper.getNextPageParams(requestParam)
        } else {
            RequestParamHelper.getRequestData(requestParam)
        }

        val url = JsonUtils.getString(extra, "videoUrl")
        extraHeader.put("referer", url)
        payload.put("graftUrl", url)
        payload.put("originalUrl", url)
        val clickTrackingParams = JsonUtils.getString(extra, "clickTrackingParams")
        payload.put("clickTrackingParams", clickTrackingParams)

        val continuation = JsonUtils.getString(extra, "continuation")
        rootMap.put("continuation", continuation)

    }
}
