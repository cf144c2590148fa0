/*
 * Runs one request through an ordered queue of strategy names, each mapped to an Operation, and
 * falls through to the next strategy on failure. dispatch polls a strategy and stamps serviceName,
 * by and seq into the shared params. It then runs the operation inside a tracker, and
 * dispatchFinish either returns the result or, via needNextDispatch, recurses into dispatch.
 * Subclasses supply operationMap and may hook the begin and finish steps.
 */
package com.lanreza.vidmate.dex.ut.operation

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DISPATCH_EXCEPTION
import com.lanreza.vidmate.dex.ut.result.PLAYLIST_PARSE
import com.lanreza.vidmate.dex.ut.tracker.TrackerProvider
import com.lanreza.vidmate.dex.ut.util.ConfigUtil
import com.lanreza.vidmate.dex.ut.util.Logger
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.CancellationException

abstract class AbstractDispatcher(val params: JsonObject) : OperationMapProvider{

    /**
     * Keeps the arranged order for getSeq, because poll drains strategyQueue. It stays empty until
     * strategyQueue is first read, and the "pc" entries that needNextDispatch pushes later are not
     * added here.
     */
    private var originalStrategyQueue: Deque<String> = LinkedList()
    /**
     * Renaming the property getter frees the JVM name getServiceName for the explicit function
     * below, which would otherwise clash with it.
     */
    @get:JvmName("serviceNameValue")
    protected val serviceName: String = RequestParamHelper.fromService(params)
    protected fun getServiceName() = serviceName


    /**
     * Built on its first read in dispatch. It writes retryCount into params as a side effect,
     * arranges the strategies starting from a single "pc" entry, and copies the result into
     * originalStrategyQueue.
     */
    private val strategyQueue: Deque<String> by lazy {
        val strategy = RequestStrategy(serviceName)
        params.addProperty("retryCount", strategy.retryCount())
        val request = strategy.arrange(LinkedList(listOf("pc")))
        originalStrategyQueue.addAll(request)
        request
    }

    /**
     * Entries from operationMap override the default "pc.js" operation, because the right side of
     * + wins on duplicate keys.
     */
    private val realOperationMap: Map<String, Operation> by lazy {
        (mutableMapOf<String, Operation>("pc.js" to JsRetryRequest()) + operationMap)
    }

    /**
     * Joins the arranged strategies with commas, so a queue of pc.js then pc gives "pc.js,pc".
     * Before the first dispatch it returns an empty string.
     */
    fun getSeq(): String {
        val strB = StringBuilder()
        originalStrategyQueue.forEach {
            if (strB.isNotEmpty()) {
                strB.append(",")
            }
            strB.append(it)
        }
        return strB.toString()
    }

    open suspend fun dispatch(): JsonObject {
        if (strategyQueue.isEmpty()) {
            return dispatchFail()
        }
        val currentStrategy = strategyQueue.poll() ?: return dispatchFail()
        Logger.getLogger("AbstractDispatcher")
            .debug("serviceName: $serviceName, current strategy: $currentStrategy, params: $params")
        // A strategy with no mapped operation is skipped by recursing, which polls the next entry.
        // Once the queue is empty, dispatchFail ends the chain.
        val operation = realOperationMap[currentStrategy] ?: return dispatch()
        // An earlier strategy's operation may have renamed the service in these shared params.
        params.addProperty("serviceName", serviceName)
        params.addProperty("by", currentStrategy)
        params.addProperty("seq", getSeq())
        dispatchBegin(params)
        val tracker = TrackerProvider.tracker()
        val startTime = SystemClock.elapsedRealtime()
        var result: JsonObject
        try {
            result = tracker.track("dispatch:$serviceName#$currentStrategy") {
                operation.startOperate(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = dispatchException(e)
        }
        val dispatchCost = SystemClock.elapsedRealtime() - startTime
        return dispatchFinish(params, result, currentStrategy)
    }

    open fun dispatchFail() = AnalyseHelper.dispatchError()

    open fun allowedLog() = true

    open fun dispatchBeginProcess(params: JsonObject) {

    }

    private fun dispatchBegin(params: JsonObject) {
        dispatchBeginProcess(params)
    }

    open fun dispatchFinishProcess(params: JsonObject, response: JsonObject) {


    }

    private suspend fun dispatchFinish(
        params: JsonObject,
        result: JsonObject,
        currentStrategy: String
    ): JsonObject {
        dispatchFinishProcess(params, result)
        if (AnalyseHelper.isSuccess(result)) {
            return result
        }
        // Only a failed result reaches this point. When no retry follows, every negative code
        // except PLAYLIST_PARSE is collapsed to -400, so -404 becomes -400, while positive codes
        // such as 429 are returned unchanged.
        return if (needNextDispatch(result, currentStrategy)) {
            dispatch()
        } else {
            val code = RequestParamHelper.statusCode(result)
            if (code < 0 && code != PLAYLIST_PARSE) {
                result.addProperty("code", -400)
            }
            result
        }
    }

    /**
     * Starts from dispatchFail's error object, marks cancellation apart from other failures, and
     * records the exception class and message, as in "dispatch error: IOException>>timeout".
     */
    private fun dispatchException(exception: Exception): JsonObject {
        val errorResult = dispatchFail()
        if (exception is CancellationException) {
            errorResult.addProperty("type", "cancel")
        } else {
            errorResult.addProperty("type", "fail")
        }
        errorResult.addProperty(
            "msg",
            "dispatch error: ${exception.javaClass.simpleName}>>" + exception.localizedMessage
        )
        errorResult.addProperty("code", DISPATCH_EXCEPTION)
        return errorResult
    }


    /**
     * A 429 status or a disabled config stops retries outright. A -404 from pc.js or m.js pushes
     * "pc" to the front, so the next attempt runs that strategy. Otherwise a retry happens only
     * while strategies remain.
     */
    private fun needNextDispatch(result: JsonObject, currentStrategy: String): Boolean {
        val code = RequestParamHelper.statusCode(result)
        if (code == 429 || !ConfigUtil.isEnabled()) {
            return false
        }
        if (noSuchJsService(code, currentStrategy)) {
            strategyQueue.addFirst("pc")
        }
        return strategyQueue.isNotEmpty()
    }

    private fun noSuchJsService(code: Int, currentStrategy: String): Boolean {
        return code == -404 && (currentStrategy == "pc.js" || currentStrategy == "m.js")
    }


}
