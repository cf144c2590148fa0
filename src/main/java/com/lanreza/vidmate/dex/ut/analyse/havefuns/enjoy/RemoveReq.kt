/*
 * Builds the POST request that removes a like. createExtraParam copies the endpoint target, url
 * and tracking params from the request's params into rootMap and payload. createRequest builds the
 * address from the same url.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

internal class RemoveReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val params = RequestParamHelper.getParams(requestParam)
        // The "endpoint" string is resolved and its "target" is read. If that gives null, the
        // target falls back to an empty string.
        rootMap["target"] = JsonUtils.getString(params, "endpoint")
                .let { JsonUtils.getValue(EndpointParser.EndpointResolver.resolve(it), "target") }
                ?: ""
        payload["graftUrl"] = JsonUtils.getString(params, "url")
        payload["clickTrackingParams"] = JsonUtils.getString(params, "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val params = RequestParamHelper.getParams(requestParam)
        // "url" is expected to be a path, such as the apiUrl stored by parseLikedMenu, and is
        // appended directly to the host.
        val url = "https://www.youtube.com${JsonUtils.getString(params, "url")}"
        // requestKey is added as the "key" query parameter, and the request is always sent as
        // POST.
        return Ask(src = "$url?key=$requestKey", method = AskMethod.POST)
    }

}
