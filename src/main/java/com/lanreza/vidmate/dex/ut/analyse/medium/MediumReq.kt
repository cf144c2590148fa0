/*
 * Builds the channel-videos request: a POST to the inherited post URL when the params say POST,
 * otherwise a GET on channelUrl plus "/videos".
 */
package com.lanreza.vidmate.dex.ut.analyse.medium

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MediumReq: AbsReq(){
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = if (RequestParamHelper.isPostRequest(requestParam)) {
          getPostRequestUrl()
        } else {
            val url = JsonUtils.getString(requestParam, "channelUrl") + "/videos"
            // This return leaves the function from inside the if expression, so the final return
            // runs only for POST requests.
            return Ask(url, AskMethod.GET)
        }

        return Ask(url, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Only POST requests get this referer, which points at the same videos page that the GET
        // branch fetches.
        if (RequestParamHelper.isPostRequest(requestParam)) {
            extraHeader["referer"] = JsonUtils.getString(requestParam, "channelUrl") + "/videos"
        }
    }
}
