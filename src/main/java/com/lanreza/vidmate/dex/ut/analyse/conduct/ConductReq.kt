package com.lanreza.vidmate.dex.ut.analyse.conduct

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The guide (side menu): a POST with only the context in the body.
 */
class ConductReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(guideUrl, AskMethod.POST)
    }
}
