/*
 * Builds a POST request to the music endpoint and fills its body from the caller's extra params:
 * the browse id, params and clickTrackingParams. createRequest sets only the URL and the method.
 * createExtraParam writes into the root map and payload that AbsReq holds, and writes nothing when
 * no extra params are present.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicBrowseRequester : AbsReq(), IReq {

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            getMusicPostRequestUrl(),
            AskMethod.POST
        )
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val extraParams = RequestParamHelper.extractParams(requestParam)
        if (extraParams != null) {
            var browseId = JsonUtils.getString(extraParams, "musicBrowseId")
            // musicBrowseId takes precedence over browseId. ShelfPageAnalyser's more-button params
            // carry both keys, with the VL prefix removed only from browseId, so the unstripped id
            // is the one sent.
            if (TextUtils.isEmpty(browseId)) {
                browseId = JsonUtils.getString(extraParams, "browseId")
            }
            getMusicRootMap()["browseId"] = browseId
            getMusicRootMap()["params"] = JsonUtils.getString(extraParams, "params")
            getMusicPayload()["clickTrackingParams"] =
                JsonUtils.getString(extraParams, "clickTrackingParams")
        }
    }
}
