/*
 * Builds the POST that fetches a chat item's context menu. The request's params value is
 * URL-encoded into the query string, and the url value is sent both as graftUrl in payload and as
 * the referer header.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.im

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils.getString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.net.URLEncoder

class LcimRequest : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val params = RequestParamHelper.getParams(requestParam)
        val url = params.getString("url")
        payload.put("graftUrl", url)
        extraHeader.put("referer", url)
        // Encoding keeps characters such as plus, slash and equals in the token from breaking the
        // query; for example, a+b= becomes a%2Bb%3D.
        val encoded = URLEncoder.encode(params.getString("params"), "UTF-8")
        return Ask(
            "https://www.youtube.com/youtubei/v1/live_chat/get_item_context_menu?params=${encoded}&pbj=1&key=${requestKey}&prettyPrint=false",
            AskMethod.POST
        )
    }
}
