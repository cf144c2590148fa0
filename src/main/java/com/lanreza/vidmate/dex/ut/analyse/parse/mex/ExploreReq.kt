/*
 * Builds the explore-page request: a POST to the shared music URL, with the explore browse id put
 * into the shared root map.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mex

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ExploreReq : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // The browseId entry is written into the inherited musicRootMap, not into the Ask.
        musicRootMap["browseId"] = "FEmusic_explore"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // Only the URL and method are set on the Ask here.
        val ask = Ask(musicPostRequestUrl, AskMethod.POST)

        return ask
    }

}
