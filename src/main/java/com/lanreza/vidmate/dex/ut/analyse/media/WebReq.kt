/*
 * Builds a plain GET to the url parameter and sends it with the shared web headers plus three
 * fixed overrides.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class WebReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(
            JsonUtils.getString(requestParam, "url"), AskMethod.GET
        )
    }
    override suspend fun createExtraParam(requestParam: JsonObject) {
        // toMutableMap copies the shared headers, so the overrides below replace same-named keys
        // only in this request's map.
        val mapHeader = RequestHeaderUtil.getWebHeaders(requestParam).toMutableMap()
        mapHeader["sec-fetch-site"] = "same-origin"
        mapHeader["cache-control"] = "max-age=0"
        mapHeader["service-worker-navigation-preload"] = "true"
        setSpecialHeader(mapHeader)
    }
}
