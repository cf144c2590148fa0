/*
 * Builds the POST that edits an existing comment. createExtraParam fills the inherited payload,
 * rootMap and extraHeader from the request's videoUrl and commentText and from its nested params.
 * createRequest forms the URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * 修改评论
 */
class RenewReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val paramObj = RequestParamUtils.getParams(requestParam)
        val videoUrl = JsonUtils.optString(requestParam, "videoUrl")

        //自定义部分参数
        payload.put("graftUrl", videoUrl)
        // The same videoUrl fills graftUrl, originalUrl and, further down, the referer header.
        payload.put("originalUrl", videoUrl)

        payload.put("clickTrackingParams", JsonUtils.optString(paramObj, "clickTrackingParams"))
        val urlEndPoint = JsonUtils.optString(paramObj, "endpoint")

        // The endpoint from the nested params, not the top level, becomes updateCommentParams,
        // while the new text comes from the top-level commentText.
        rootMap.put("updateCommentParams", urlEndPoint)

        val text = JsonUtils.optString(requestParam, "commentText")
        rootMap.put("commentText", text)

        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        var baseUrl = JsonUtils.optString(RequestParamUtils.getParams(requestParam), "url")
        // An empty url param falls back to the fixed update_comment path. Either path is appended
        // to the site host, and getRequestKey supplies the key query parameter.
        val url =
            "https://www.youtube.com${baseUrl.takeIf { it.isNotEmpty() } ?: "/youtubei/v1/comment/update_comment"}?key=${getRequestKey()}"
        return Ask(url, AskMethod.POST)
    }
}
