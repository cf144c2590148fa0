package com.lanreza.vidmate.dex.ut.analyse.lan

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The account menu, whose settings entries (TRANSLATE, LANGUAGE) open the language and location
 * pickers that LanAnalyser reads. The body carries only the context (hl/gl).
 */
open class LanReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(accountInfoUrl, AskMethod.POST)
    }
}
