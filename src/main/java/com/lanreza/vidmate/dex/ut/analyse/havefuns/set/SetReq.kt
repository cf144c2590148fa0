/*
 * Builds the add-to-playlist request: a POST to getAddToPlaylistUrl with a fixed graftUrl in the
 * payload and default root fields.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.set

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class SetReq: AbsReq(){
    override suspend fun createExtraParam(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
        rootMap["excludeWatchLater"] = false
        // Copies every key of the request's params object into rootMap after the defaults, so a
        // params key excludeWatchLater replaces the false set above. Nothing is copied when there
        // is no params object.
        getParamsObject(requestParam)?.let {
            for (k in it.keySet()) {
                rootMap[k] = it[k]
            }
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getAddToPlaylistUrl(), AskMethod.POST)
    }
}
