/*
 * Builds the browse request for the WL playlist: a POST to the base class's post URL, with
 * browseId VLWL at the root and a graftUrl in the payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class SeeThenSuppReq(): AbsReq(){

    override suspend fun createExtraParam(requestParam: JsonObject) {
        rootMap["browseId"] = "VLWL"
        // Web clients get an absolute playlist URL and other clients a relative path; both point
        // to the same list=WL page.
        if (RequestParamHelper.isWeb(requestParam))
            payload["graftUrl"] = "https://www.youtube.com/playlist?list=WL"
        else
            payload["graftUrl"] = "/playlist?list=WL"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getPostRequestUrl(), AskMethod.POST)
    }
}
