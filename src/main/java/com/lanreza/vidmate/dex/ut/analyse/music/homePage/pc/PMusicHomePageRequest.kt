package com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.constants.UtUrl
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The "pc" twin of JsMusicHomePageOperation: loads the YouTube Music home page as a browser would,
 * so PMusicHomePageParser can read the page's config and initial data from the HTML.
 */
class PMusicHomePageRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Page (navigation) headers instead of the API headers AbsReq would use.
        musicSpecialHeader = RequestHeaderUtil.getMusicPageHeaders(requestParam).toMutableMap()
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(UtUrl.URL_YTB_MUSIC_HOME_PAGE, AskMethod.GET)
    }
}
