/*
 * Builds the POST request that fetches a page of replies. Both methods branch on
 * RequestParamHelper.isReply. In one case the continuation comes from the request's continuation
 * endpoint; in the other it comes from the resolved initPage string. The token goes into rootMap
 * under "continuation", the click-tracking value and video URL go into payload, and the URL is
 * sent as referer.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AnswerListReq : AbsReq() {

    override suspend fun createExtraParam(
        requestParam: JsonObject
    ) {
        val isReply = RequestParamHelper.isReply(requestParam)
        // The two sources store the token under different keys, "continuation" for the reply case
        // and "endpoint" for the resolved initPage, so the key below follows the same flag.
        val continuationEndpoint = if (isReply) RequestParamHelper.getContinuationEndpoint(requestParam)
            else EndpointParser.EndpointResolver.resolve(JsonUtils.getString(requestParam, "initPage"))
        val continuation = JsonUtils.getString(continuationEndpoint, if (isReply) "continuation" else "endpoint")
        // The click-tracking value is read from whichever endpoint was chosen above.
        val clickTrackingParams = JsonUtils.getString(continuationEndpoint, "clickTrackingParams")
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        payload.put("graftUrl", videoUrl)
        payload.put("clickTrackingParams", clickTrackingParams)
        rootMap.put("continuation", continuation)
        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(
        requestParam: JsonObject
    ): Ask {
        // The URL source follows the same flag: the continuation endpoint when isReply is true,
        // otherwise the comment endpoint. Either way, a missing "url" falls back to the
        // get_comment_replies path, with requestKey appended as the key query value.
        val url = if (RequestParamHelper.isReply(requestParam)) {
            val continuationEndpoint = RequestParamHelper.getContinuationEndpoint(requestParam)
            "https://www.youtube.com${JsonUtils.getString(continuationEndpoint, "url", "/youtubei/v1/comment/get_comment_replies")}?key=${requestKey}"
        } else {
            val commentEndpoint = RequestParamHelper.getCommentEndpoint(requestParam)
            "https://www.youtube.com${JsonUtils.getString(commentEndpoint, "url", "/youtubei/v1/comment/get_comment_replies")}?key=${requestKey}"
        }
        return Ask(url, AskMethod.POST)
    }
}
