/*
 * Builds a GET request to the "url" in the parameter object and fills the inherited header map in
 * createExtraParam. The stored full headers go in first, then the sts value and a form content
 * type, which replace any same-named entries.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ExplicitPbjReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(JsonUtils.getString(requestParam, "url"), AskMethod.GET)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        RequestHeaderUtil.getSpfHeadersFull(requestParam).let {
            specialHeader.putAll(it)
        }
        specialHeader["x-youtube-sts"] = JsonUtils.getString(requestParam, "sts")
        specialHeader["content-type"] = "application/x-www-form-urlencoded"
    }
}
