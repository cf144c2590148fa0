/*
 * Prepares the like call: the params' type chooses the endpoint, and createExtraParam copies
 * clickTrackingParams and playlistId from the params into the inherited payload maps.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicPlaylistUpdateLikeRequest : AbsReq(), IReq {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // Only the exact string LIBRARY_REMOVE selects removelike, and every other type value goes
        // to like, which matches the parser's test. Both URLs append musicRequestKey as the key
        // query parameter.
        return Ask((if(JsonUtils.getString(RequestParamHelper.getParams(requestParam),"type")=="LIBRARY_REMOVE") "https://music.youtube.com/youtubei/v1/like/removelike?key=$musicRequestKey"
        else "https://music.youtube.com/youtubei/v1/like/like?key=$musicRequestKey"), AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        requestParam.also { rp ->
            musicPayload.put("clickTrackingParams",JsonUtils.getString(RequestParamHelper.getParams(rp),"clickTrackingParams"))
            val target = JsonObject()
            target.addProperty("playlistId", JsonUtils.getString(RequestParamHelper.getParams(rp),"playlistId"))
            musicRootMap.put("target",target)
        }
    }
}
