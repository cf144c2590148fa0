/*
 * Builds the POST request that edits a Shorts comment. It puts the update token in
 * updateCommentParams and the new text in commentText, and uses the video URL as graftUrl,
 * originalUrl and the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsCommentUpdateRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val endpointParams = RequestParamHelper.getUpdateParams(requestParam)
        payload["clickTrackingParams"] =
            JsonUtils.getString(endpointParams, "clickTrackingParams")
        rootMap["updateCommentParams"] = JsonUtils.getString(endpointParams, "endpoint")
        val url = JsonUtils.getString(requestParam, "videoUrl")
        payload["graftUrl"] = url
        payload["originalUrl"] = url
        extraHeader["referer"] = url
        rootMap["commentText"] = JsonUtils.getString(requestParam, "commentText")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // getApiPath receives /youtubei/v1/comment/update_comment as its second argument, and the
        // request key is appended as the key query parameter.
        return Ask(
            "https://www.youtube.com" + RequestParamHelper.getApiPath(requestParam, "/youtubei/v1/comment/update_comment") + "?key=" + requestKey,
            AskMethod.POST
        )
    }
}
