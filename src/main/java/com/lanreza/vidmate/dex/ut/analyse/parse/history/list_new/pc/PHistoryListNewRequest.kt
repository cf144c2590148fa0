package com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The watch-history feed: a browse of FEhistory. A more request sends the continuation from
 * nextPage (BaseReq) instead of the browseId.
 */
class PHistoryListNewRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (!RequestParamHelper.isContinuation(requestParam)) {
            rootMap["browseId"] = "FEhistory"
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask = Ask(postRequestUrl, AskMethod.POST)
}
