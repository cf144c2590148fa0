package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The watch-history feed (browseId FEhistory). A more request sends the continuation from
 * nextPage (BaseReq) instead of the browseId.
 */
class RecordsListReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (!RequestParamHelper.isContinuation(requestParam)) {
            rootMap["browseId"] = "FEhistory"
        }
        payload["graftUrl"] = "https://www.youtube.com/feed/history"
        extraHeader["referer"] = "https://www.youtube.com/feed/history"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
