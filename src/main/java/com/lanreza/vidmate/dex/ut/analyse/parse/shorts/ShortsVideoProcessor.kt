/*
 * Runs a shorts parse by sending two requests at once through the given analyser. Each request
 * gets its own copy of the parameters, one with "Player" and one with "ItemWatch" added to the
 * service name. jobAwait turns a thrown or cancelled request into an error object, so the combine
 * step always gets two objects. ParserPoint is told of the start and finish with the same request
 * id and strategy text, and the finish call also gets the elapsed milliseconds.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.media.ParserPoint
import com.lanreza.vidmate.dex.ut.analyse.UtDataAnalyser
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.operation.RequestStrategy
import com.lanreza.vidmate.dex.ut.operation.VariableParamsLoader
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DISPATCH_EXCEPTION
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope

class ShortsVideoProcessor {

    companion object{
        private const val SERVICE_ITEM_WATCH = "ItemWatch"
        private const val SERVICE_PLAYER = "Player"

    }
    /**
     * Seeds a queue with "pc", lets the RequestStrategy for this service resolve it, and joins the
     * entries with ", ", so a resolved queue of a and b becomes "a, b".
     */
    internal fun getStrategyQueueByServiceName(serviceName: String): String {
        val strategy = RequestStrategy(serviceName)
        var strategyQueue = LinkedList<String>()
        strategyQueue.add("pc")
        strategyQueue = strategy.resolve(strategyQueue)
        val sb = StringBuilder()
        for (item in strategyQueue) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(item)
        }
        return sb.toString()
    }

    /**
     * Copies each top-level entry into a new object so the caller's param keeps its serviceName;
     * nested objects and arrays are shared, not copied.
     */
    internal fun itemWatchParams(data: JsonObject): JsonObject {
        val resultData = JsonObject()
        for(key in data.keySet()){
            resultData.add(key,data[key])
        }
        resultData.addProperty("serviceName", RequestParamHelper.getServiceName(data)+SERVICE_ITEM_WATCH)
        return resultData
    }
    /**
     * Same copy as itemWatchParams with the "Player" suffix, so the two concurrent requests never
     * write serviceName into one object.
     */
    internal fun playerParams(data: JsonObject): JsonObject {
        val resultData = JsonObject()
        for(key in data.keySet()){
            resultData.add(key,data[key])
        }
        resultData.addProperty("serviceName", RequestParamHelper.getServiceName(data)+SERVICE_PLAYER)
        return resultData
    }

    /**
     * Turns any exception, including cancellation of the job, into a dispatch error with type
     * "cancel" or "fail" and code -10020000, unless the caller is cancelled. This way combine
     * always receives an object.
     */
    internal suspend fun jobAwait(deferred: Deferred<JsonObject>): JsonObject{
        val result: JsonObject
        try {
            result = deferred.await()
        } catch (e: Exception) {
            // Throws when the calling coroutine itself is cancelled, so a cancelled process stops
            // instead of returning an error object.
            coroutineContext.ensureActive()
            val failJson = AnalyseHelper.dispatchError()
            if (e is CancellationException) {
                failJson.addProperty("type", "cancel")
            } else {
                failJson.addProperty("type", "fail")
            }
            failJson.addProperty("msg", "dispatch error: " + e.javaClass.simpleName + ">>"
                    + e.localizedMessage)
            failJson.addProperty("code", DISPATCH_EXCEPTION)
            return failJson
        }
        return result
    }
    suspend fun process(
        infoParser: UtDataAnalyser,
        param: JsonObject
    ): JsonObject{
        // supervisorScope stops one failing async child from cancelling its sibling or this scope,
        // so both outcomes reach jobAwait.
        return supervisorScope {
            //开始执行解析
            val fetchVariableParams = VariableParamsLoader().fetchVariableParams(param)
            val parseTime = SystemClock.elapsedRealtime()
            val uuid = UUID.randomUUID().toString()
            val requestId = JsonUtils.putString(param, "uuid", uuid)
            ParserPoint.begin(fetchVariableParams, "pc", requestId, getStrategyQueueByServiceName(
                RequestParamHelper.getServiceName(param)))
            // Both tasks start before either is awaited, so the requests overlap; awaiting item
            // watch first only fixes the order in which results are read.
            val playerTask = async {
                infoParser.requestData(playerParams(param))
            }
            val itemWatchTask = async {
                infoParser.requestData(itemWatchParams(param))
            }
            val itemWatchResult = jobAwait(itemWatchTask)
            val playerResult = jobAwait(playerTask)
            val result = ShortsPlayerItemWatchCombine.combine(itemWatchResult,playerResult)
            // The elapsed time is measured from before the variable params were used to mark the
            // start, so it covers both requests and the merge.
            ParserPoint.finish(fetchVariableParams, result, "pc", requestId, getStrategyQueueByServiceName(
                RequestParamHelper.getServiceName(param)),
                SystemClock.elapsedRealtime() - parseTime)
            result
        }
    }
}
