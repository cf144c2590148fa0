package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * Browses one fixed feed: [browseId] in the body (a more request sends the continuation from
 * nextPage instead), and the feed's page [feedUrl] as graftUrl and referer.
 */
open class FeedReq(private val browseId: String, private val feedUrl: String) : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (!RequestParamHelper.isContinuation(requestParam)) {
            rootMap["browseId"] = browseId
        }
        payload["graftUrl"] = feedUrl
        extraHeader["referer"] = feedUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
