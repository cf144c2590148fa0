/*
 * Builds the POST request that fetches the next page of music search results, using continuation
 * data from the request params. createExtraParam copies the click tracking value into the
 * inherited music payload. createRequest then reads the same continuation data again and appends
 * it to the music search URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicContinuationRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val continuationData = RequestParamHelper.getContinuationData(requestParam)
        // When the params carry no continuation data, the payload is left untouched.
        continuationData?.let {
            musicPayload.put("clickTrackingParams", JsonUtils.getString(it, "clickTrackingParams"))
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val continuationData = RequestParamHelper.getContinuationData(requestParam)
        val continuation = JsonUtils.getString(continuationData, "continuation")
        val clickTrackingParams = JsonUtils.getString(continuationData, "clickTrackingParams")

        // The token is sent twice, once as ctoken and once as continuation. With token T and
        // tracking value I, the suffix is &ctoken=T&continuation=T&type=next&itct=I.
        val url = "$musicSearchRequestUrl" + ("&" + "ctoken="+continuation
                +"&"+ "continuation="+continuation+"&" +"type=next&itct="+clickTrackingParams)
        return Ask(url, AskMethod.POST)
    }

}
