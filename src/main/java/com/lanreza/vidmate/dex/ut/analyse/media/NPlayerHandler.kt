/*
 * Runs a "Next" and a "Player" request for the same input at the same time and merges their
 * results into one object. nextPlayer makes two copies of the input, each with a suffixed service
 * name, and starts both through the analyser's requestData inside a supervisorScope. It waits for
 * each one through jobAwait, which turns a failure into a dispatch-error object, and then passes
 * both results to NPlayerCombine.combine. ParserPoint.begin and ParserPoint.finish bracket the
 * run, both using the same sequence id and queue.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtDataAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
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

/**
 * 并发请求 next 与 player 数据，并合并两者的结果
 */
object NPlayerHandler {

    /**
     * These suffixes are appended to the input's service name. For example, a name "Video" becomes
     * "VideoNext" and "VideoPlayer".
     */
    private const val SERVICE_NEXT = "Next"
    private const val SERVICE_PLAYER = "Player"

    private fun getStrategyQueueByServiceName(serviceName: String): String {
        val queue = LinkedList<String>(mutableListOf("pc"))
        val resolveList = RequestStrategy(serviceName).resolve(queue)

        val sb = StringBuilder()
        resolveList.forEach {
            if (sb.isNotEmpty())
                sb.append(", ")
            sb.append(it)
        }
        return sb.toString()
    }

    /**
     * Makes a shallow copy: the new object holds the same child elements as param, so nested
     * objects are shared. Only serviceName is overwritten, which leaves the caller's param
     * unchanged at the top level.
     */
    fun nextParams(param: JsonObject): JsonObject {
        val targetParam = JsonObject()
        param.keySet().forEach { targetParam.add(it, param[it]) }
        targetParam.addProperty("serviceName", RequestParamHelper.serviceNameOf(param) + SERVICE_NEXT)
        return targetParam
    }

    /**
     * Works the same way as nextParams but uses the Player suffix.
     */
    fun playerParams(param: JsonObject): JsonObject {
        val targetParam = JsonObject()
        param.keySet().forEach { targetParam.add(it, param[it]) }
        targetParam.addProperty("serviceName", RequestParamHelper.serviceNameOf(param) + SERVICE_PLAYER)
        return targetParam
    }

    /**
     * Turns an exception from await into a dispatch-error object instead of rethrowing it, unless
     * the caller is cancelled. A CancellationException is tagged "cancel" and any other exception "fail".
     */
    suspend fun jobAwait(deferred: Deferred<JsonObject>): JsonObject {
        var jobResult: JsonObject
        try {
            jobResult = deferred.await()
        } catch (e: Exception) {
            // Rethrows if the calling coroutine itself is cancelled. Otherwise a cancelled caller
            // would go on into combine with a "cancel" object.
            coroutineContext.ensureActive()
            jobResult = AnalyseHelper.dispatchError().apply {
                if (e is CancellationException) {
                    addProperty("type", "cancel")
                } else {
                    addProperty("type", "fail")
                }
                addProperty("msg", "dispatch error: ${e.javaClass.simpleName}>>${e.localizedMessage}")
                addProperty("code", DISPATCH_EXCEPTION)
            }
        }
        return jobResult
    }

    /**
     * With supervisorScope, a failing child does not cancel its sibling or the scope. The
     * exception comes out only at await, where jobAwait catches it. The scope returns its last
     * expression, jobResult.
     */
    suspend fun nextPlayer(infoParser: UtDataAnalyser, param: JsonObject) = supervisorScope {
        val queue = VariableParamsLoader().fetchVariableParams(param)
        val begin = SystemClock.elapsedRealtime()
        // Uses the "uuid" from param, or a random one if it is missing. The same value is passed
        // to begin and finish so the two points can be paired.
        val sequence = JsonUtils.getString(param, "uuid", UUID.randomUUID().toString())
        ParserPoint.begin(queue, sequence)

        val nextJob = this.async { infoParser.requestData(nextParams(param)) }
        val playerJob = this.async { infoParser.requestData(playerParams(param)) }

        // Both jobs are already running, so awaiting next first does not make them run one after
        // the other. The wait is about as long as the slower request.
        val nextResult = jobAwait(nextJob)
        val playerResult = jobAwait(playerJob)

        val jobResult = NPlayerCombine.combine(nextResult, playerResult)

        // Measured with elapsedRealtime, which is monotonic. The duration covers both requests and
        // the combine step.
        val duration = SystemClock.elapsedRealtime() - begin
        ParserPoint.finish(queue, jobResult, sequence, duration)
        jobResult
    }
}
