package com.lanreza.vidmate.dex.ut.analyse.music.albums.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The new albums and singles grid (the "more" page of the new-release albums shelf). It is read in
 * one request, so there is no continuation.
 */
class PMusicAlbumsRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        musicRootMap["browseId"] = "FEmusic_new_releases_albums"
        // The shelf's more-button params carry the clickTrackingParams of the tap.
        musicPayload["clickTrackingParams"] =
            JsonUtils.getString(RequestParamHelper.getRequestParams(requestParam), "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }
}
