package com.lanreza.vidmate.dex.ut.ask

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.tracing.ActionLog
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.PARSE_EXCEPTION
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import org.json.JSONObject

/**
 * Parses a reply: a first page goes through parse, a more request (one with a nextPage) through
 * parseMore. A reply that can't be read or parsed fails with PARSE_EXCEPTION. Each parse is logged
 * as ytb_parse to the current trace.
 */
abstract class AbsAnalyser : IAnalyser {
    @get:JvmName("serviceNameValue")
    var serviceName: String = ""
    /** "1" when the reply says the user is signed in, else "0"; set by parseLoggedIn. */
    var loggedIn: String = "0"
    /** The reply's body as text. */
    var originResponse: String = ""

    fun getServiceName() = serviceName

    /** Reads logged_in from the reply's responseContext.serviceTrackingParams. */
    fun parseLoggedIn(response: JSONObject) {
        val services = response.optJSONObject("responseContext")?.optJSONArray("serviceTrackingParams") ?: return
        for (i in 0 until services.length()) {
            val params = services.optJSONObject(i)?.optJSONArray("params") ?: continue
            for (j in 0 until params.length()) {
                val param = params.optJSONObject(j) ?: continue
                if (param.optString("key") == "logged_in") loggedIn = param.optString("value")
            }
        }
    }

    abstract suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject?

    abstract suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject?

    abstract suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject?

    /** A body that is not a JSON object is handed on as an empty one; parse may read originResponse. */
    open fun convertResponseToJsonBeforeParse(response: String): JSONObject? =
        runCatching { JSONObject(response) }.getOrElse { JSONObject() }

    override suspend fun parser(params: JsonObject, result: AskResult): JsonObject {
        val start = System.currentTimeMillis()
        serviceName = RequestParamHelper.getServiceName(params)
        originResponse = result.response ?: ""
        val data = try {
            val json = convertResponseToJsonBeforeParse(originResponse)
            when {
                json == null -> failed(PARSE_EXCEPTION, "response is not json", JSONObject())
                RequestParamHelper.isLoadMore(params) -> parseMore(params, json)
                else -> parse(params, json)
            }
        } catch (e: Exception) {
            failed(PARSE_EXCEPTION, e.javaClass.simpleName, JSONObject())
        } ?: AnalyseHelper.parseError(PARSE_EXCEPTION, "no result", JSONObject())
        val code = JsonUtils.getInt(data, "code")
        Analytics.EventTracker.tracer().log(
            ActionLog(
                "ytb_parse", if (AnalyseHelper.isSuccess(data)) "success" else "fail", code, arrayOf(
                    "time" to "${System.currentTimeMillis() - start}",
                    "size" to "${originResponse.length}",
                    "has_content" to "${JsonUtils.getJsonObject(data, "data")?.has("content") == true}",
                    "code" to "$code",
                    "msg" to JsonUtils.getString(data, "msg")
                )
            )
        )
        return data
    }
}
