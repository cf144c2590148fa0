/*
 * Runs a service request through an abstract requester and parser, traces both steps and turns a
 * transport failure into an error object. start fixes the retry budget and writes retryCount and
 * operationType back into the params, the keys JsRetryRequest.start reads. It then calls
 * handleRequest, which sends the request and parses only a successful response.
 */
package com.lanreza.vidmate.dex.ut.operation

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.error.ErrorHandler
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.getInt
import com.lanreza.vidmate.dex.ut.util.getString
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import com.ixvonex.extractor.dex.tracing.YtbLogBuffer

abstract class ServiceRequest : AbstractOperation() {

    private var retryCount: Int = 0
    private var originalRetryCount: Int = 0
    private var retryStartTime: Long = 0L
    private var retryIntervalSeconds: Int = 1

    protected lateinit var params: JsonObject

    abstract fun getOperationType(): OperationType

    abstract fun getParser(): IAnalyser

    abstract fun getRequester(): IReq

    override suspend fun start(params: JsonObject): JsonObject {
        this.params = params
        // QUERY defaults to 2 retries and MUTATION to 0; a param of 3 replaces the default, while
        // -1 keeps it.
        retryCount = if (getOperationType() == OperationType.QUERY) 2 else 0
        // 负数的 retryCount 无效，使用默认值
        retryCount = params.getInt("retryCount", retryCount).takeIf { it >= 0 } ?: retryCount
        originalRetryCount = retryCount
        params.addProperty("retryCount", retryCount)
        params.addProperty("operationType", getOperationType().name)
        return handleRequest(params)
    }

    internal suspend fun handleRequest(params: JsonObject): JsonObject {
        val t = Analytics.EventTracker.tracer()
        val logBuffer = YtbLogBuffer()
        // Both trace spans attach the same buffer, so request and parse logs are flushed together
        // once per call.
        val r = t.trace("request") {
            it.logs().run { add(logBuffer) }
            request(params)
        }
        var data: JsonObject
        if (r.isSuccessful) {
            data = t.trace("parse") {
                it.logs().run { add(logBuffer) }
                parse(params, r)
            }
            // 输出本次请求收集的日志
            logBuffer.flushPending()
            // A parsed result that is not a success is still returned to the caller; its raw
            // response is only logged under its request id.
            if (!AnalyseHelper.isSuccess(data)) {
                val code = data.getInt("code")
                val msg = data.getString("msg")
                val response = data.getString("response")
                val requestId = RequestParamHelper.requestId(data)
                ResponseLogger().logResponse(requestId, response, "parse error: $requestId, $code, $msg")
            }
        } else {
            logBuffer.flushPending()
            // The handler's second value is exposed as data.unauthorized.
            val result = ErrorHandler.defaultHandler.handle(params, false, r.code)
            // A missing response body becomes an empty message.
            data = AnalyseHelper.requestError(r.code, r.response ?: "")
            data.add("data", JsonObject().also { it.addProperty("unauthorized", result.second) })
        }
        return data
    }

    suspend fun parse(params: JsonObject, result: AskResult): JsonObject {
        return getParser().parser(params, result)
    }

    suspend fun request(params: JsonObject): AskResult {
        // A null result from the requester throws NullPointerException here.
        return getRequester().request(params)!!
    }

    enum class OperationType {
        QUERY,
        MUTATION,
    }
}
