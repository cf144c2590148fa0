package com.lanreza.vidmate.dex.ut.ask

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.tracing.ActionLog
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask

/**
 * The ytb_request events of one call (begin, success, fail), tied by its uuid and logged to the
 * current trace; source is the trace they belong to.
 */
class ReqPoint(private val source: String) {
    private fun log(type: String, params: JsonObject, uuid: String, ask: Ask?, code: Int?, vararg more: Pair<String, String>) {
        Analytics.EventTracker.tracer().log(
            ActionLog(
                "ytb_request", type, code, arrayOf(
                    "source" to source,
                    "tag" to RequestParamHelper.getServiceName(params),
                    "uuid" to uuid,
                    "by" to JsonUtils.getString(params, "by"),
                    "url" to (ask?.url ?: ""),
                    *more
                )
            )
        )
    }

    fun begin(params: JsonObject, uuid: String, ask: Ask? = null) = log("begin", params, uuid, ask, null)

    fun success(params: JsonObject, uuid: String, ask: Ask?, duration: Long) =
        log("success", params, uuid, ask, 200, "time" to "$duration")

    fun failed(params: JsonObject, uuid: String, error: JsonObject, duration: Long, ask: Ask? = null, errorType: String) =
        log(
            "fail", params, uuid, ask, JsonUtils.getInt(error, "code"),
            "time" to "$duration", "msg" to JsonUtils.getString(error, "msg"), "error_type" to errorType
        )
}
