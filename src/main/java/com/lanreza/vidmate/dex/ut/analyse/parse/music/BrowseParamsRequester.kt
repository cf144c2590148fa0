/*
 * Builds a POST to the music request URL, then fills the root map and the payload from the browse
 * parameters that RequestParamHelper extracts from the caller's request.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class BrowseParamsRequester  : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(getMusicPostRequestUrl(), AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val json = RequestParamHelper.getBrowseRequestParam(requestParam)
        var browseId = JsonUtils.getString(json, "musicBrowseId")
        // musicBrowseId wins, and the plain browseId is used only when it is null or empty; for
        // example, musicBrowseId "" with browseId "B1" sends "B1".
        browseId = if(TextUtils.isEmpty(browseId)) JsonUtils.getString(json, "browseId") else browseId
        getMusicRootMap()["browseId"] = browseId
        getMusicRootMap()["params"] = JsonUtils.getString(json,"params")
        getMusicPayload().put("clickTrackingParams", JsonUtils.getString(json,"clickTrackingParams"))
    }
}
