/*
 * Builds the POST for a live chat moderation action from the apiUrl, params and
 * clickTrackingParams found in the request's params, defaulting the path to
 * /youtubei/v1/live_chat/moderate when apiUrl is empty.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.ic

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils.getString
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class LcicRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val params = RequestParamHelper.getParams(requestParam)
        val url = params.getString("apiUrl").let {
            if (it.isEmpty()) {
                "/youtubei/v1/live_chat/moderate"
            } else {
                it
            }
        }
        val moderateParam = params.getString("params")
        val clickTrackingParam = params.getString("clickTrackingParams")

        // clickTrackingParams goes into payload and the moderation token into rootMap; neither map
        // is declared in this class.
        payload.put("clickTrackingParams", clickTrackingParam)

        rootMap.put("params", moderateParam)

        return Ask(
            "https://www.youtube.com${url}?key=${requestKey}&prettyPrint=false",
            AskMethod.POST
        )
    }
}
