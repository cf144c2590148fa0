package com.lanreza.vidmate.dex.ut.analyse.advise.size

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * Asks for the unseen notification count: a POST to get_unseen_count, grafted on the home page
 * like the notification menu request (advise/set/SetReq).
 */
class SizeReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(unseenCountUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
    }
}
