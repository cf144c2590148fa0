/*
 * Builds the POST request that edits a reply. Both methods read the same update params. The URL
 * path is taken from their "url" field. The body sends their "endpoint" as updateReplyParams
 * together with the new commentText as replyText. The video URL is used for graftUrl, originalUrl
 * and the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AnswerRenewReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val renewParams = RequestParamHelper.getUpdateParams(requestParam)
        val url =
            "https://www.youtube.com" + JsonUtils.getString(renewParams, "url") + "?key=" + requestKey
        return Ask(url, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val renewParams = RequestParamHelper.getUpdateParams(requestParam)
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put(
            "clickTrackingParams",
            JsonUtils.getString(renewParams, "clickTrackingParams")
        )
        // The edit target comes from the update params, while the new text comes from the
        // top-level request params.
        val renewId = JsonUtils.getString(renewParams, "endpoint")
        val commentText = JsonUtils.getString(requestParam, "commentText")
        rootMap.put("updateReplyParams", renewId)
        rootMap.put("replyText", commentText)
        extraHeader.put("referer", videoUrl)
    }
}
