/*
 * Builds a GET request for a Shorts page from requestParam's videoId and stores that URL back as
 * "url". createExtraParam copies "url" into the payload as "graftUrl", so it finds a value only if
 * createRequest has already run.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsDetailHtmlRequest : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
       payload.put("graftUrl", JsonUtils.getString(requestParam, "url", null))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val videoId = JsonUtils.getString(requestParam, "videoId", null)
        val url = "https://www.youtube.com/shorts/$videoId"
        requestParam.addProperty("url", url)
        return Ask(
            url,
            AskMethod.GET
        )
    }
}
