package com.lanreza.vidmate.dex.ut.jsbridge

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

/**
 * The JS services. No manifest is loaded yet, so no service is known: each request answers -404
 * (no such service), and the dispatcher then runs "pc".
 */
object JsServiceRegistry {
    val instance get() = this

    fun get() = this

    suspend fun request(serviceName: String, params: JsonObject): JsonObject =
        AnalyseHelper.requestError(-404, "no js service: $serviceName")
}
