/*
 * Prepares the POST that fetches a chat-replay page. createExtraParam copies the continuation,
 * click tracking params and page URL into the inherited payload. It also adds the player offset to
 * rootMap and sets the URL as the referer header. createRequest only returns the fixed endpoint
 * URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lb

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.Analytics
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class LcrRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        RequestParamHelper.extractParams(requestParam).let { params ->
            val continuation = JsonUtils.getString(params, "continuation")
            val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
            val graftUrl = JsonUtils.getString(requestParam, "url")
            val playerOffsetMs = JsonUtils.getString(requestParam, "playerOffsetMs")
            // An empty continuation is tracked with the full request params, but the request is
            // still built.
            if (continuation.isEmpty()) {
                Analytics.getInstance().track(
                    "request_error", Pair("scene", "liveChat.chatReplay"),
                    Pair("params", "$requestParam")
                )
            }
            payload["graftUrl"] = graftUrl
            payload["clickTrackingParams"] = clickTrackingParams
            payload["continuation"] = continuation
            // currentPlayerState is set only when an offset was given, and the offset stays a
            // string: "12345" becomes {"playerOffsetMs":"12345"}.
            if (playerOffsetMs.isNotEmpty()) {
                rootMap["currentPlayerState"] = JsonObject().apply {
                    addProperty("playerOffsetMs", playerOffsetMs)
                }
            }
            // The page URL serves as both graftUrl in payload and the referer header, so an empty
            // url leaves both empty.
            extraHeader["referer"] = graftUrl
        }
    }

    /**
     * requestParam is unused here; createExtraParam has already placed all per-call data into
     * payload, rootMap and extraHeader.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            "https://www.youtube.com/youtubei/v1/live_chat/get_live_chat_replay?key=${requestKey}&prettyPrint=false",
            AskMethod.POST
        )
    }
}
