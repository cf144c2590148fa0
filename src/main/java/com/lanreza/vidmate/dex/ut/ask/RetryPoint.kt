package com.lanreza.vidmate.dex.ut.ask

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper

/**
 * The ytb_retry events: a retry begins, then succeeds or fails after duration ms.
 */
object RetryPoint {
    private fun log(type: String, params: JsonObject, originalRetryCount: Int, vararg more: Pair<String, String>) =
        Analytics.EventTracker.logPairs(
            "ytb_retry", "type" to type, "tag" to RequestParamHelper.getServiceName(params),
            "retry_count" to "$originalRetryCount", *more
        )

    fun begin(params: JsonObject, originalRetryCount: Int, msg: String?) =
        log("begin", params, originalRetryCount, "msg" to (msg ?: ""))

    fun success(params: JsonObject, originalRetryCount: Int, retryCount: Int, duration: Long) =
        log("success", params, originalRetryCount, "retry_left" to "$retryCount", "time" to "$duration")

    fun failed(params: JsonObject, originalRetryCount: Int, retryCount: Int, type: String, msg: String?, duration: Long) =
        log(type, params, originalRetryCount, "retry_left" to "$retryCount", "msg" to (msg ?: ""), "time" to "$duration")
}
