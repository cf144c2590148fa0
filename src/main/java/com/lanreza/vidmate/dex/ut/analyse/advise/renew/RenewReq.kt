/*
 * Builds the POST request that edits a comment. createExtraParam fills payload, rootMap and
 * extraHeader from the request parameters and their command params. createRequest points the
 * request at the command's url on the site host, with requestKey added.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.params.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RenewReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {

        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        val commentText = JsonUtils.getString(requestParam, "commentText")
        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val endPointStr = JsonUtils.getString(commandParams, "endpoint")

        // The same videoUrl serves as graftUrl, originalUrl and, further down, the referer header.
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put("clickTrackingParams", JsonUtils.getString(commandParams, "clickTrackingParams"))

        // Here the endpoint string goes into the body unchanged as updateCommentParams, with no
        // resolving as in GoneReq and NotesReq.
        rootMap.put("updateCommentParams", endPointStr)
        rootMap.put("commentText", commentText)

        // extraHeader is inherited from AbsReq, like payload and rootMap.
        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val commandParams = RequestParamHelper.getCommandParams(requestParam)
        val url = JsonUtils.getString(commandParams, "url")
        val contentUrl = "https://www.youtube.com$url?key=${requestKey}"
        return Ask(contentUrl, AskMethod.POST)
    }
}
