/*
 * Builds a POST continuation request whose token and click-tracking value travel only in the URL
 * query, leaving the inherited payload maps untouched.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MPDContinuationReq: AbsReq(), IReq {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val musicParam = RequestParamHelper.getContinuationParams(requestParam)
        val continuation = JsonUtils.getString(musicParam, "continuation")
        // Despite its name, this holds the clickTrackingParams value, which becomes the itct query
        // value.
        val params = JsonUtils.getString(musicParam, "clickTrackingParams")

        // The same token is sent twice, once as ctoken and once as continuation.
        return Ask(musicPostRequestUrl + "&ctoken=$continuation&continuation=$continuation&type=next&itct=$params", AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Continuation data travels in the URL; no extra payload is added
    }}
