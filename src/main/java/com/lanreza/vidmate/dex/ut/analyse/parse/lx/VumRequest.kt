/*
 * Builds the POST call for the update-metadata query. createExtraParam fills the inherited payload
 * and rootMap. createRequest forms the URL from the request's api params, falling back to a
 * default path when apiUrl is empty.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lx

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class VumRequest : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val apiParams = RequestParamHelper.getApiParams(requestParam)

        val clickTracking = JsonUtils.getString(
            apiParams, "clickTrackingParams"
        )
        payload.put("clickTrackingParams", clickTracking)

        // A follow-up page sends the continuation token saved in VumParser's nextPage; a first
        // request sends the videoId instead, never both.
        val isMore = RequestParamHelper.isMore(requestParam)
        if (isMore) {
            rootMap.put(
                "continuation", JsonUtils.getString(
                    apiParams, "continuation"
                )
            )
        } else {
            val videoId =
                JsonUtils.getString(requestParam, "videoId")
            rootMap.put("videoId", videoId)
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {

        val apiParams = RequestParamHelper.getApiParams(requestParam)
        val url = JsonUtils.getString(apiParams, "apiUrl")

        val apiUrl = if (url.isNotEmpty()) {
            url
        } else {
            "/youtubei/v1/updated_metadata"
        }
        // requestKey is inherited from AbsReq and passed as the key query parameter.
        return Ask("https://www.youtube.com$apiUrl?key=$requestKey&prettyPrint=false", AskMethod.POST)
    }
}
