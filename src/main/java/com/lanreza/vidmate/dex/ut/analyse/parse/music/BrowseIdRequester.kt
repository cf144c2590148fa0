/*
 * Builds a POST to the music request URL and copies the caller's browseId into the map returned by
 * getMusicRootMap.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class BrowseIdRequester : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getMusicPostRequestUrl(), AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // The URL gets nothing extra in createRequest, so browseId reaches the request only
        // through this map entry.
        getMusicRootMap()["browseId"] = JsonUtils.getString(requestParam, "browseId")
    }
}
