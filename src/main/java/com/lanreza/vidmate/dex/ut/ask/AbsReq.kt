/*
 * Runs one network request from a Gson parameter object and reports its outcome. request() reads
 * the service name, retry count and operation type, lets a subclass answer early through
 * preProcess, then builds an Ask with createRequest and attaches headers. Unless the Ask is a POST
 * that already has a body, it also builds a POST body and rewrites the URL. handleRequest wraps
 * the call in ReqPoint tracking and cancellation reporting, and networkRequest runs the blocking
 * client call and loops through retries. Retry state lives in instance fields that are reset for
 * each request.
 */
package com.lanreza.vidmate.dex.ut.ask

import android.os.SystemClock
import android.util.Log

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analytics.EventTracker
import com.lanreza.vidmate.dex.ut.error.ErrorHandler
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.ConfigUtil
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import com.lanreza.vidmate.dex.ut.util.getInt
import com.lanreza.vidmate.dex.ut.util.getString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import com.lanreza.vidmate.repo.ut.support.net.AskResult

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.runInterruptible

import org.json.JSONObject

abstract class AbsReq : BaseReq(), IReq {

    protected var serviceName: String = ""
    /**
     * Decremented as retries are spent; originalRetryCount keeps the starting value for the
     * RetryPoint reports.
     */
    private var retryCount: Int = 0
    private var originalRetryCount: Int = 0
    private var operationType = ""

    /**
     * Counts retries made in the current request, and a value above zero means the result being
     * checked came from a retry; retryStartTime marks when the latest retry began.
     */
    private var retryCounter: Int = 0
    private var retryStartTime: Long = 0

    override suspend fun request(requestParam: JsonObject): AskResult? {
        serviceName = RequestParamHelper.getServiceName(requestParam)
        val result = preProcess(requestParam)
        if (result != null) {
            return result
        }
        // These fields are reset before createExtraParam and createRequest run, so both see fresh
        // counters.
        retryCount = requestParam.getInt("retryCount")
        operationType = requestParam.getString("operationType")
        originalRetryCount = retryCount
        retryCounter = 0
        createExtraParam(requestParam)

        val request = createRequest(requestParam)
        // Music requests use music headers and other requests use API headers. In both cases a
        // non-empty special header map from the subclass wins over headers generated from the
        // params plus the extra headers.
        val defaultHeaders = if (RequestParamHelper.isMusic(requestParam)) {
            musicSpecialHeader.ifEmpty {
                RequestHeaderUtil.getMusicApiHeaders(
                    requestParam,
                    musicExtraHeader
                )
            }
        } else {
            specialHeader.ifEmpty { RequestHeaderUtil.getApiHeaders(requestParam, extraHeader) }
        }
        request.header = defaultHeaders
        // 已有requestBody的POST请求不再处理url
        if (request.requestMethod == AskMethod.POST && request.requestBody != null) {
            Log.w(
                "AbstractRequest",
                "serviceName: $serviceName, requestBody isNotNull"
            )
        } else {
            if (request.requestMethod == AskMethod.POST) {
                request.requestBody = createRequestBody(requestParam)
            }
            var url = UrlBuilder.build(request.url, serviceName)
            // A URL containing "key=abc" gets "&prettyPrint=false" appended; a URL without "key="
            // is left as built.
            url = if (url.contains("key=")) {
                "$url&prettyPrint=false"
            } else {
                url
            }
            request.url = url
        }
        val askResult = handleRequest(request, requestParam)
        postProcess(requestParam, askResult)
        return askResult
    }

    /**
     * 请求的前置处理
     * 返回非null时直接作为请求结果返回
     */
    open fun preProcess(requestParam: JsonObject): AskResult? {
        return null
    }

    open fun postProcess(requestParam: JsonObject, response: AskResult): AskResult? {
        return null
    }

    /**
     * 在这里处理网络请求错误与埋点
     */
    private suspend fun handleRequest(ask: Ask, params: JsonObject): AskResult {
        val point = ReqPoint(EventTracker.getReporter().getSource())
        val startTime = SystemClock.elapsedRealtime()
        // One uuid, taken from the params or freshly generated, ties the begin, success and failed
        // events of this call together.
        val uuid = params.getString("uuid").ifEmpty { UUID.randomUUID().toString() }
        point.begin(params, uuid, ask)
        return try {
            val result = networkRequest(ask, params)
            val duration = SystemClock.elapsedRealtime() - startTime
            if (result.isSuccessful) {
                point.success(params, uuid, ask, duration)
            } else {
                val errorCode = result.code
                // Only the first element of the classification pair is used, as the error type for
                // the failure event.
                val errorType = ErrorHandler.classifyError(params, false, errorCode).first
                point.failed(
                    params,
                    uuid,
                    AnalyseHelper.requestError(
                        errorCode,
                        result.response ?: ""
                    ),
                    duration,
                    ask,
                    errorType
                )
            }
            result
        } catch (ex: CancellationException) {
            val duration = SystemClock.elapsedRealtime() - startTime
            val error = AnalyseHelper.requestError(1000, ex.localizedMessage)
            error.addProperty("type", "cancel")
            point.failed(
                params,
                uuid,
                error,
                duration,
                ask,
                ErrorHandler.getCancelType()
            )
            throw ex
        }
    }

    private fun httpRequest(requestParam: Ask): AskResult {
        return EventTracker.getHttpClient().execute(requestParam)
    }

    private suspend fun networkRequest(ask: Ask, params: JsonObject): AskResult {
        // Headers are copied into a new mutable map so the serviceName tag can be added; the Ask
        // then carries this copy.
        val header = mutableMapOf<String, String>()
        ask.header?.let {
            header.putAll(it)
        }
        header["tag"] = serviceName
        ask.header = header
        // runInterruptible lets coroutine cancellation interrupt the blocking client call.
        var result = runInterruptible { httpRequest(ask) }
        while (true) {
            val endTime = SystemClock.elapsedRealtime()
            if (result.isSuccessful) {
                if (retryCounter > 0) {
                    RetryPoint.success(
                        params, originalRetryCount, retryCount,
                        endTime - retryStartTime
                    )
                }
                return result
            }

            // A failed retry is reported before deciding whether to try again.
            if (retryCounter > 0) {
                RetryPoint.failed(
                    params, originalRetryCount, retryCount,
                    "fail", result.response, endTime - retryStartTime
                )
            }

            // Short-circuiting means hasRetryCount, which decrements the budget, runs only when a
            // retry is allowed. With retryCount 2 and three 500 responses in a row, there are
            // three calls in total and the last result is returned.
            if (!allowedRetry(result) || !hasRetryCount()) {
                return result
            }

            Logger.log("pc request retry, tag: $serviceName, code: ${result.code}, originalRetryCount: $originalRetryCount, retryCount: $retryCount")

            retryCounter++
            retryStartTime = SystemClock.elapsedRealtime()

            RetryPoint.begin(params, originalRetryCount, result.response)

            result = runInterruptible { httpRequest(ask) }
        }
    }

    private fun allowedRetry(result: AskResult): Boolean {
        // 4xx client errors are never retried; every other code is eligible if retries are enabled
        // in config.
        val firstCond = result.code !in 400..499
        val secondCond = ConfigUtil.isRetryEnabled()
        val thirdCond = hasOtherRetry(result)
        return firstCond && secondCond && thirdCond
    }

    private fun hasOtherRetry(result: AskResult): Boolean {
        // Queries and unknown types may always retry. A mutation retries only when a response is
        // present and lacks "TimeoutException", because a null response compares null == false,
        // which is false.
        val isQuery = operationType == Operation.OperationType.QUERY.name
        return if (isQuery) {
            true
        } else if (operationType == Operation.OperationType.MUTATION.name) {
            result.response?.contains("TimeoutException", ignoreCase = true) == false
        } else {
            true
        }
    }

    private fun hasRetryCount(): Boolean {
        // Each true answer consumes one retry from the budget.
        if (retryCount > 0) {
            retryCount--
            return true
        }
        return false
    }

    abstract suspend fun createRequest(requestParam: JsonObject): Ask

    open fun handleRequestPayload(
        requestParam: JsonObject,
        payload: JsonObject
    ): String {
        // By default the Gson payload is parsed and reserialized through org.json.
        return JSONObject(payload.toString()).toString()
    }

    /**
     * 创建请求body
     */
    private fun createRequestBody(requestParam: JsonObject): Ask.HotFixRequestBody {
        val requestBody = Ask.HotFixRequestBody()
        // Music requests take their payload from createMusicRequestPayload, and all others from
        // createRequestPayload.
        val payload = if (RequestParamHelper.isMusic(requestParam)) {
            createMusicRequestPayload(requestParam)
        } else {
            createRequestPayload(requestParam)
        }
        requestBody.bodyJson =
            handleRequestPayload(requestParam, payload)
        return requestBody
    }

    fun getParamsObject(requestParam: JsonObject): JsonObject? {
        // 反序列化处理
        return EndpointParser.parse(requestParam.getString("params"))
    }

    /**
     * Runs after the retry fields are reset and before createRequest, so subclasses can prepare
     * state from the params.
     */
    abstract suspend fun createExtraParam(requestParam: JsonObject)
}
