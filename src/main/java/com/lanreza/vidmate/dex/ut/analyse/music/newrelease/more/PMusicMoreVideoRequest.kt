/*
 * Builds a POST to musicPostRequestUrl and puts a fixed browseId into musicRootMap, both inherited
 * from AbsReq. Neither method reads requestParam, so every call asks for the same listing.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease.more

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMusicMoreVideoRequest : AbsReq(), IReq {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        musicRootMap.put("browseId", "FEmusic_new_releases_videos")
    }
}
