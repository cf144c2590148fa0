/*
 * Runs a named JS service request, retries it on failure and reports analytics around it. start
 * reads retryCount and operationType from the params and resets the per-run state. It then calls
 * requestDataByJs, which issues the request and passes the result to retryOrNot. retryOrNot calls
 * requestDataByJs again while a retry is allowed and budget remains, so retries nest recursively.
 * The retry fields are instance state shared by these calls. ReqPoint events are sent only when
 * allowLog is true, but RetryPoint events are sent either way.
 */
package com.lanreza.vidmate.dex.ut.operation

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.ask.ReqPoint
import com.lanreza.vidmate.dex.ut.ask.RetryPoint
import com.lanreza.vidmate.dex.ut.error.ErrorHandler
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.jsbridge.JsServiceRegistry
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.ConfigUtil
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.getInt
import com.lanreza.vidmate.dex.ut.util.getString
import java.util.UUID
import java.util.concurrent.CancellationException

open class JsRetryRequest : AbstractOperation() {

    private var retryCount: Int = 0
    private var originalRetryCount: Int = 0
    private var retryStartTime: Long = 0L
    private var retryIntervalSeconds: Int = 1
    private var operationType: String = ""

    /**
     * Retries only when the code is positive and outside 400..499, the settings switch is on and
     * hasOtherRetry agrees. For example, 503 can retry, while 404, 0 or a negative code cannot.
     */
    private fun allowedRetry(data: JsonObject): Boolean {
        if (RequestParamHelper.code(data) > 0) {
            val code = RequestParamHelper.code(data)
            if (code !in 400..499 && ConfigUtil.settings.isEnabled() && hasOtherRetry(data)) {
                return true
            }
        }
        return false
    }

    /**
     * Only a MUTATION whose msg contains TimeoutException, ignoring case, is refused; QUERY and
     * any other type pass.
     */
    private fun hasOtherRetry(data: JsonObject): Boolean {
        return if (operationType == Operation.OperationType.QUERY.name) {
            true
        } else if (operationType == Operation.OperationType.MUTATION.name) {
            !data.getString("msg").contains("TimeoutException", true)
        } else {
            true
        }
    }

    /**
     * Consumes one unit of the budget per granted retry, so a retryCount of 2 allows at most three
     * calls in total.
     */
    private fun hasRetryCount(): Boolean {
        var hasRetryCount = false
        if (retryCount > 0) {
            --retryCount
            hasRetryCount = true
        }
        return hasRetryCount
    }

    override suspend fun start(params: JsonObject): JsonObject {
        val point = ReqPoint(Analytics.EventTracker.tracer().traceId())
        val start = SystemClock.elapsedRealtime()
        val requestId = UUID.randomUUID().toString()
        return try {
            if (allowLog()) {
                point.begin(params, requestId)
            }
            // originalRetryCount keeps the starting budget for retry reports. Resetting
            // retryIntervalSeconds to 1 marks that no retry has happened yet in this run.
            retryCount = params.getInt("retryCount")
            operationType = params.getString("operationType")
            originalRetryCount = retryCount
            retryIntervalSeconds = 1
            requestDataByJs(params).also { r ->
                if (allowLog()) {
                    val time = SystemClock.elapsedRealtime() - start
                    if (AnalyseHelper.isSuccess(r)) {
                        point.success(params, requestId, null, time)
                    } else {
                        point.failed(params, requestId, r, time, errorType = ErrorHandler.defaultHandler.errorType())
                    }
                }
            }
        } catch (t: Throwable) {
            // Throwables from the request or its retries are logged with code 1000, typed cancel
            // for coroutine cancellation and fail otherwise, then rethrown unchanged.
            if (allowLog()) {
                val e = AnalyseHelper.requestError(1000, t.localizedMessage)
                if (t is CancellationException) {
                    e.addProperty("type", "cancel")
                } else {
                    e.addProperty("type", "fail")
                }
                point.failed(
                    params,
                    requestId,
                    e,
                    SystemClock.elapsedRealtime() - start,
                    errorType = ErrorHandler.defaultHandler.errorType()
                )
            }
            Logger.error(t, "callJsService - error")
            throw t
        }
    }

    internal suspend fun requestDataByJs(params: JsonObject): JsonObject {
        var result: JsonObject = JsServiceRegistry.instance.get().request(serviceName, params)
        result = retryOrNot(result, params)
        return result
    }

    /**
     * A retryIntervalSeconds above 1 means this result came from a retry, so its outcome goes to
     * RetryPoint with the time since that retry began. Trace for retryCount 2 and three failures:
     * the first failure leaves count 1 and interval 2, the second leaves 0 and 3, and the third
     * finds no budget, so its failure result is returned.
     */
    internal suspend fun retryOrNot(result: JsonObject, params: JsonObject): JsonObject {
        var data = result
        val now = SystemClock.elapsedRealtime()
        if (AnalyseHelper.isSuccess(result)) {
            if (retryIntervalSeconds > 1) {
                RetryPoint.success(params, originalRetryCount, retryCount, now - retryStartTime)
            }
        } else {
            if (retryIntervalSeconds > 1) {
                RetryPoint.failed(
                    params,
                    originalRetryCount,
                    retryCount,
                    "fail",
                    result.getString("msg"),
                    now - retryStartTime
                )
            }
            if (allowedRetry(result)) {
                if (hasRetryCount()) {
                    Logger.log("js request retry, tag: ${serviceName}, code: ${RequestParamHelper.code(result)}, originalRetryCount: ${originalRetryCount}, retryCount: ${retryCount}")
                    // The interval only counts retries here; no delay is applied before the next
                    // call.
                    ++retryIntervalSeconds
                    retryStartTime = SystemClock.elapsedRealtime()
                    RetryPoint.begin(params, originalRetryCount, result.getString("msg"))
                    data = requestDataByJs(params)
                }
            }
        }
        return data
    }


    /**
     * Subclasses can override this to return false, which suppresses ReqPoint logging in start.
     */
    open fun allowLog(): Boolean {
        return true
    }

}
