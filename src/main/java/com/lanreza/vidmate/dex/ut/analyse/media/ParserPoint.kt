/*
 * Reports the begin and end of an analyse attempt, both to the debug log and as a "multi_analyse"
 * analytics event with code 1. finish reads the response's data.content, decides success by
 * whether any video or audio stream was returned, and on failure adds a status derived from the
 * response code and a message split into msg and error_info.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.result.DISPATCH_EXCEPTION
import com.lanreza.vidmate.dex.ut.result.REQUEST_CANCEL

object ParserPoint {

    private fun log(requestParams: JsonObject, type: String, pointId: String, vararg pair: Pair<String, String>) {
        Logger.tag("multi_analyse").debug("pointId: $pointId, type: $type, params:$requestParams, pair: $pair")
        // The extra pairs are put last, so a pair whose key matches a fixed field replaces its
        // value.
        Analytics.getEventTracker().logWithCode("multi_analyse", 1, mutableMapOf<String, String>().apply {
            put("url", JsonUtils.getString(requestParams, "url"))
            put("ana_mode", JsonUtils.getString(requestParams, "ana_mode"))
            put("ana_seq", JsonUtils.getString(requestParams, "ana_seq"))
            put("login", if (RequestParamHelper.isLogin(requestParams)) "1" else "0")
            put("type", type)
            put("tag", RequestParamHelper.getTag(requestParams))
            put("by", JsonUtils.getString(requestParams, "by"))
            put("point_id", pointId)
            put("seq", JsonUtils.getString(requestParams, "seq"))
            put("tag", RequestParamHelper.getTag(requestParams))
            putAll(pair)
        })
    }

    fun begin(params: JsonObject, pointId: String) {
        log(params, "begin", pointId)
    }

    /**
     * The forms that name the strategy ("by") and the strategy order ("seq") themselves, for a
     * caller whose params were not dispatched; params is left as it is.
     */
    fun begin(params: JsonObject, by: String, pointId: String, seq: String) {
        begin(withStrategy(params, by, seq), pointId)
    }

    fun finish(params: JsonObject, response: JsonObject, by: String, pointId: String, seq: String, endTime: Long) {
        finish(withStrategy(params, by, seq), response, pointId, endTime)
    }

    private fun withStrategy(params: JsonObject, by: String, seq: String) = params.deepCopy().apply {
        addProperty("by", by)
        addProperty("seq", seq)
    }

    fun finish(params: JsonObject, response: JsonObject, pointId: String, endTime: Long) {
        val responseData = JsonUtils.getJsonObject(response, "data")
        val content = JsonUtils.getJsonObject(responseData, "content")
        val code = RequestParamHelper.getCode(response)
        var errorInfo = ""
        var message = ""
        val analyseInfo = JsonUtils.getJsonObject(content, "analyseInfo")
        val videoList = JsonUtils.getJsonArray(analyseInfo, "videoList")
        val audioList = JsonUtils.getJsonArray(analyseInfo, "audioList")
        // A result without any video or audio stream counts as a failure
        val noValidData = JsonUtils.isEmpty(videoList) && JsonUtils.isEmpty(audioList)
        val isLive = JsonUtils.getBoolean(content, "isLive")
        // Branches are tried in order, so code 10002 is NETWORK_ERROR before the cancel and
        // dispatch constants are compared, code 0 or below is PARSE_ERROR, 404 is REQUEST_ERROR,
        // and 200 falls through to content.status or, without one, "200".
        val status = when {
            code >= 10000 -> "NETWORK_ERROR"
            code == REQUEST_CANCEL -> "REQUEST_CANCEL"
            code == DISPATCH_EXCEPTION -> "DISPATCH_EXCEPTION"
            code <= 0 -> "PARSE_ERROR"
            code in 400..600 -> "REQUEST_ERROR"
            else -> JsonUtils.getString(content, "status", code.toString())
        }

        message = JsonUtils.getString(content, "msg")
        // The content message wins; the top-level response msg is used only when it is missing or
        // empty.
        if (message.isNullOrEmpty()) {
            message = JsonUtils.getString(response, "msg")
        }

        // The success event carries only time and live; status and code are computed but logged
        // only for failures.
        if (!noValidData) {
            log(params, "succ", pointId,
                    "time" to endTime.toString(),
                    "live" to if (isLive) "1" else "0"
            )
        } else {
            // A message such as "a>>b>>c" splits into msg "a" and error_info "b", and any later
            // parts are dropped; without ">>" error_info stays empty.
            val strings = if (message.contains(">>")) {
                message.split(">>")
            } else {
                null
            }
            if (null != strings && strings.size > 1) {
                message = strings[0]
                errorInfo = strings[1]
            }

            // The event type falls back to "fail" when the response has no type.
            val type = JsonUtils.getString(response, "type", "fail")
            log(params, type, pointId,
                    "live" to if (isLive) "1" else "0",
                    "status" to status,
                    "code" to code.toString(),
                    "time" to endTime.toString(),
                    "error_info" to errorInfo,
                    "restrict" to if (RequestParamHelper.isRestricted(params)) "1" else "0",
                    "msg" to message
            )
        }
    }
}
