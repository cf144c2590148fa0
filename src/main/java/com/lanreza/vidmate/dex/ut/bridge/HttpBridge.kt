package com.lanreza.vidmate.dex.ut.bridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An HTTP call for JS through the host's UtRequest. The param is {"url", "method" ("GET" when
 * absent), "headers": {name: value}, "body": a JSON text}; the answer is
 * {"code", "isSuccessful", "response"}.
 */
object HttpBridge : BridgeFunction.AsyncFunction {
    override suspend fun callAsync(param: JsonElement): JsonElement {
        val request = param.asJsonObject
        val ask = Ask(JsonUtils.getString(request, "url"), AskMethod.valueOf(JsonUtils.getString(request, "method", "GET")))
        ask.header = JsonUtils.getJsonObject(request, "headers")?.entrySet()?.associate { (k, v) -> k to v.asString }
        if (request.has("body")) {
            ask.requestBody = Ask.HotFixRequestBody().apply { bodyJson = JsonUtils.getString(request, "body") }
        }
        val result = withContext(Dispatchers.IO) { Analytics.EventTracker.requestWrapper().request(ask) }
        return JsonObject().apply {
            addProperty("code", result.code)
            addProperty("isSuccessful", result.isSuccessful)
            addProperty("response", result.response)
        }
    }
}
