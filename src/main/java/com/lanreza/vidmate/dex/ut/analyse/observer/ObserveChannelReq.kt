/*
 * Builds the POST request for the subscribed-channels feed and sends it to the inherited
 * postRequestUrl.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ObserveChannelReq : AbsReq() {

    /**
     * Older requests get a relative graftUrl, the channels browseId in rootMap and the
     * subscriptions page as referer. New requests use absolute URLs plus an originalUrl, set the
     * channels page as referer and set no browseId.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (!RequestParamHelper.isNewRequest(requestParam)) {
            payload["graftUrl"] = "/feed/channels"
            rootMap["browseId"] = "FEchannels"
            extraHeader["referer"] = "https://www.youtube.com/feed/subscriptions"
        } else {
            payload["originalUrl"] = "https://www.youtube.com/feed/subscriptions"
            payload["graftUrl"] = "https://www.youtube.com/feed/channels"
            extraHeader["referer"] = "https://www.youtube.com/feed/channels"
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
