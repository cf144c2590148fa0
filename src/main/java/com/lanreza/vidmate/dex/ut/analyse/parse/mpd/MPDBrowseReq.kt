/*
 * Builds the POST request for a music browse call. createExtraParam copies the browse id, params
 * and click-tracking value from the request's browse parameters into the inherited musicRootMap
 * and musicPayload. createRequest only supplies the inherited musicPostRequestUrl with POST, so
 * the per-call data travels in those maps and not in the URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MPDBrowseReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val musicParam = RequestParamHelper.getBrowseParams(requestParam)
        // Fall back to 'browseId' when 'musicBrowseId' is missing
        var musicBrowseId = JsonUtils.getString(musicParam, "musicBrowseId")
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if (TextUtils.isEmpty(musicBrowseId)) {
            musicBrowseId = JsonUtils.getString(musicParam, "browseId")
        }

        val params = JsonUtils.getString(musicParam, "params")
        val clickTrackingParams = JsonUtils.getString(musicParam, "clickTrackingParams")
        musicRootMap.put("browseId",musicBrowseId)
        musicRootMap.put("params", params)
        musicPayload.put("clickTrackingParams", clickTrackingParams)
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }

}
