package com.lanreza.vidmate.dex.ut.analyse.homepage.main.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.constants.UtUrl
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * Loads the YouTube home page HTML with browser page headers; PHomePageParser reads the page's
 * configuration and first feed out of it.
 */
class PHomePageRequest : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        specialHeader = RequestHeaderUtil.getWebHeaders(requestParam).toMutableMap()
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(UtUrl.URL_YTB_HOME_PAGE, AskMethod.GET)
    }
}
