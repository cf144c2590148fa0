/*
 * Builds the suggestions request. The "input" param is copied unchanged into the inherited music
 * body, which is then posted to the suggestions URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicSuggestionsRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        //input
        musicRootMap.put("input", JsonUtils.getString(requestParam, "input"))
    }

    /**
     * No query string is added here; the input travels only in the body set by createExtraParam.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicSearchSuggestionsRequestUrl, AskMethod.POST)
    }

}
