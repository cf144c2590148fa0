/*
 * Builds the POST call for the flag action. Every value is read from the request's action params
 * rather than its api params. All body fields are set inside createRequest, since createExtraParam
 * does nothing.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lz

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class SrfRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {

    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val apiParams = RequestParamHelper.getActionParams(requestParam)
        val url = JsonUtils.getString(apiParams, "apiUrl")
        // An empty apiUrl falls back to the flag endpoint path.
        val apiUrl = if (url.isEmpty()) "/youtubei/v1/flag/flag" else url


        val flagAction =
            JsonUtils.getString(apiParams, "flagAction")
        val clickTracking = JsonUtils.getString(
            apiParams, "clickTrackingParams"
        )

        // clickTrackingParams goes to payload while the flag action goes to rootMap, the same
        // split VumRequest uses for its fields.
        payload.put("clickTrackingParams", clickTracking)
        rootMap.put("action", flagAction)

        return Ask("https://www.youtube.com$apiUrl?key=$requestKey&prettyPrint=false", AskMethod.POST)
    }
}
