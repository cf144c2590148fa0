/*
 * Builds the POST request for a browse call: createExtraParam fills the inherited musicRootMap and
 * musicPayload from the request parameters, and createRequest picks the URL, adding continuation
 * tokens when the request asks for a further page.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MPDReq : AbsReq(), IReq {

    /**
     * Prefers musicBrowseId and falls back to browseId only when the first is empty; params is
     * copied only when non-empty, while browseId and clickTrackingParams are written with whatever
     * getString returned.
     */
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val browseObject = RequestParamHelper.getBrowseObject(requestParam)
        browseObject?.let {
            var browseId = JsonUtils.getString(browseObject, "musicBrowseId")
            if (TextUtils.isEmpty(browseId)) {
                browseId = JsonUtils.getString(browseObject, "browseId")
            }
            val params = JsonUtils.getString(browseObject, "params")
            if (!TextUtils.isEmpty(params)) {
                musicRootMap["params"] = params
            }
            musicRootMap["browseId"] = browseId
            val clickTrackingParams = JsonUtils.getString(browseObject, "clickTrackingParams")
            musicPayload["clickTrackingParams"] = clickTrackingParams
        } ?: let {
            // Without a browse object the raw "params" value is used as the browseId
            musicRootMap["browseId"] = JsonUtils.getString(requestParam, "params")
        }

    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val ask: Ask
        // A first page posts to musicPostRequestUrl unchanged; a continuation sends the same token
        // twice, as ctoken and continuation, plus itct, e.g. token abc and itct xyz append
        // &ctoken=abc&continuation=abc&type=next&itct=xyz.
        if (!RequestParamHelper.isContinuation(requestParam)) {
            ask = Ask(musicPostRequestUrl, AskMethod.POST)
        } else {
            val continuationObj = RequestParamHelper.getContinuationObject(requestParam)
            val ctoken = JsonUtils.getString(continuationObj, "continuation")
            val itct = JsonUtils.getString(continuationObj, "clickTrackingParams")
            val url =
                musicPostRequestUrl + "&ctoken=$ctoken&continuation=$ctoken&type=next&itct=$itct"
            ask = Ask(url, AskMethod.POST)
        }
        return ask
    }
}
