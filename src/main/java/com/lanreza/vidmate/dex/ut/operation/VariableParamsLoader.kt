/*
 * Fetches variable parameters through a separate ChanngeableParHandler request built from the
 * caller's language, country, service and restriction fields, then merges the reply into the
 * caller's params.
 */
package com.lanreza.vidmate.dex.ut.operation

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils

class VariableParamsLoader {
    suspend fun fetchVariableParams(params: JsonObject): JsonObject {
        val pars = JsonObject().apply {
            addProperty("serviceName", "variableParams")
            addProperty("language", RequestParamHelper.language(params))
            addProperty("country", RequestParamHelper.country(params))
            addProperty("fromService", RequestParamHelper.fromService(params))
            addProperty("isRestrict", RequestParamHelper.isRestrict(params))
        }
        val result = ChanngeableParHandler(pars).dispatch()
        val dataObj = JsonUtils.getJsonObject(result, "data") 
        val content = JsonUtils.getJsonObject(dataObj, "content")
        // The caller's params object is changed in place and returned. login comes from
        // data.content.isLogin, and the whole content object is stored as variableContent.
        params.addProperty("login", JsonUtils.getBoolean(content, "isLogin"))
        params.add("variableContent", content)
        return params
    }
}
