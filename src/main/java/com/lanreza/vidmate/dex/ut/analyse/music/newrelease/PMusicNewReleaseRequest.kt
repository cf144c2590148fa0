/*
 * Sets up the new-release feed call as a POST to the shared music request URL. The browse id
 * FEmusic_new_releases is written into the map returned by getMusicRootMap, and requestParam is
 * not read.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMusicNewReleaseRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Overwrites any browseId already in that map, so every call asks for the same feed.
        getMusicRootMap()["browseId"] = "FEmusic_new_releases"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getMusicPostRequestUrl(), AskMethod.POST)
    }
}
