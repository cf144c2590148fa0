/*
 * Builds the GET request for search suggestions from the language, country and keyword in the
 * request parameters, after adding two fetch-metadata headers.
 */
package com.lanreza.vidmate.dex.ut.analyse.seek

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.net.URLEncoder

class AsSeekReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Both headers go into the inherited extraHeader map and mark the request as a cross-site
        // CORS fetch.
        extraHeader.put("sec-fetch-mode", "cors")
        extraHeader.put("sec-fetch-site", "cross-site")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val url = "https://clients1.google.com/complete/search?client=youtube" +
                "&hl=${RequestParamHelper.getLanguage(requestParam)}" +
                "&gl=${RequestParamHelper.getCountry(requestParam)}" +
                "&gs_rn=64&gs_ri=youtube&ds=yt" +
                "&q=${URLEncoder.encode(JsonUtils.getString(requestParam, "keyword"), "UTF-8")}" +
                "&xhr=t&xssi=t"
        return Ask(url, AskMethod.GET)
    }
}
