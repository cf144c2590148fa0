package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The liked-videos playlist (LL), browsed as VLLL like the watch-later list (VLWL). A more request
 * gets its continuation from nextPage (BaseReq).
 */
internal class EnjoySuppReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        rootMap["browseId"] = "VLLL"
        payload["graftUrl"] = "https://www.youtube.com/playlist?list=LL"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }
}
