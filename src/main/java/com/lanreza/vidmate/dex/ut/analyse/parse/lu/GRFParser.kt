/*
 * Builds the POST that fetches a report form, taking apiUrl, params and click-tracking params from
 * the form parameters.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lu

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class GRFParser : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val formParams = RequestParamHelper.extractFormParams(requestParam)
        val apiUrl = JsonUtils.getString(formParams, "apiUrl")
        // An empty apiUrl falls back to the flag get_form path; the path is appended directly
        // after the host, so a supplied apiUrl must begin with a slash.
        val apiUrlStr = apiUrl.ifEmpty { "/youtubei/v1/flag/get_form" }
        val params = JsonUtils.getString(formParams, "params")
        val clickTrackingParams =
            JsonUtils.getString(formParams, "clickTrackingParams")
        payload.put("clickTrackingParams", clickTrackingParams)
        // params goes into the request root rather than the payload, unlike clickTrackingParams.
        rootMap["params"] = params
        return Ask(
            "https://www.youtube.com$apiUrlStr?key=$requestKey&prettyPrint=false",
            AskMethod.POST
        )
    }
}
