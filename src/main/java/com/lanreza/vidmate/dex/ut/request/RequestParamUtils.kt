package com.lanreza.vidmate.dex.ut.request

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper

/**
 * The same request params reads as RequestParamHelper, under the names some callers use.
 */
object RequestParamUtils {
    fun getParams(requestParam: JsonObject?) = RequestParamHelper.getParams(requestParam)
    fun isRestrict(requestParam: JsonObject?) = RequestParamHelper.isRestrict(requestParam)
    fun isLoggedIn(requestParam: JsonObject?) = RequestParamHelper.isLoggedIn(requestParam)
    fun getLanguage(requestParam: JsonObject?) = RequestParamHelper.getLanguage(requestParam)
    fun getCountry(requestParam: JsonObject?) = RequestParamHelper.getCountry(requestParam)
}
