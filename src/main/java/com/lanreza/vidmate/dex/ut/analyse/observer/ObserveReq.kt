/*
 * Builds the POST request for the subscription video feed and sends it to the inherited
 * postRequestUrl.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ObserveReq : AbsReq() {

    /**
     * Older requests set a relative graftUrl and the subscriptions browseId in rootMap. New
     * requests use an absolute graftUrl with the site root as originalUrl and set no browseId.
     * Neither branch adds an extra header.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (!RequestParamHelper.isNewRequest(requestParam)) {
            payload["graftUrl"] = "/feed/subscriptions"
            rootMap["browseId"] = "FEsubscriptions"
            payload["originalUrl"] = "https://www.youtube.com/feed/subscriptions"
        } else {
            payload["graftUrl"] = "https://www.youtube.com/feed/subscriptions"
            payload["originalUrl"] = "https://www.youtube.com/"
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
