/*
 * Builds a POST request to the music endpoint for the moods-and-genres page. createExtraParam
 * ignores the caller's params and always writes the fixed browse id into the root map held by
 * AbsReq.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicMoodsRequester : AbsReq(), IReq {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            getMusicPostRequestUrl(),
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        getMusicRootMap()["browseId"] = "FEmusic_moods_and_genres"
    }
}
