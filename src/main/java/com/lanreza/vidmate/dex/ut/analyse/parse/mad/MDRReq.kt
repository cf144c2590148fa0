/*
 * Builds the music POST request for related content, filling the inherited root map and payload
 * from the caller's parameters.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MDRReq : AbsReq() {
    /**
     * Prefers musicBrowseId and falls back to browseId when it is empty. The chosen id goes into
     * the root map and clickTrackingParams into the payload, both reached through inherited
     * accessors.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val rawParam = RequestParamHelper.extractParams(requestParam)

        val browseId = JsonUtils.getString(rawParam, "musicBrowseId")
        var finalBrowseId = browseId
        if (TextUtils.isEmpty(finalBrowseId)) {
            finalBrowseId = JsonUtils.getString(rawParam, "browseId")
        }
        getMusicRootMap()["browseId"] = finalBrowseId
        getMusicPayload()["clickTrackingParams"] = JsonUtils.getString(RequestParamHelper.extractParams(requestParam), "clickTrackingParams")
    }


    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // Always a POST to the music post URL.
        return Ask(getMusicPostRequestUrl(), AskMethod.POST)
    }
}
