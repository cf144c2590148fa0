package com.lanreza.vidmate.dex.ut.analyse.media

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtDataAnalyser
import com.lanreza.vidmate.dex.ut.operation.VariableParamsLoader
import com.lanreza.vidmate.dex.ut.operation.RequestStrategy
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DISPATCH_EXCEPTION
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.coroutineContext

object ClientPlayerProcessor {
    private val SERVICE_PLAYER = "ClientPlayer"
    private val SERVICE_NEXT = "Next"

    /**
     * Copies every field into a new object so the caller's param never gains a serviceName. The
     * result of JsonUtils.getBoolean on "login" picks which player service is named.
     */
    private fun clientPlayerParams(param: JsonObject): JsonObject {
        val newParam = JsonObject()
        for (key in param.keySet()) {
            newParam.add(key, param[key])
        }

        if (JsonUtils.getBoolean(param, "login")) {
            newParam.addProperty("serviceName", "video.downloadPlayer")
        } else {
            newParam.addProperty("serviceName", "video.clientDownloadClientPlayer")
        }

        return newParam
    }

    /**
     * The same copy is made here, so the next and player requests never share one mutable object.
     */
    private fun nextParams(param: JsonObject): JsonObject {
        val newParam = JsonObject()
        for (key in param.keySet()) {
            newParam.add(key, param[key])
        }

        newParam.addProperty("serviceName", "video.downloadNext")

        return newParam
    }

    suspend fun nextPlayer(infoParser: UtDataAnalyser, param: JsonObject): JsonObject {
        return supervisorScope {
            val rankMap = VariableParamsLoader().fetchVariableParams(param)
            val requestStart = SystemClock.elapsedRealtime()
            val asyncUUID = JsonUtils.getString(param, "uuid", UUID.randomUUID().toString())

            ParserPoint.begin(rankMap, asyncUUID)

            // Both requests start before either is awaited, so they run at the same time.
            val nextAsyncJob = async {
                infoParser.requestData(nextParams(param))
            }
            val playerAsyncJob = async {
                infoParser.requestData(clientPlayerParams(param))
            }

            // jobAwait turns every exception into an error result, so a failed next request still
            // lets the player result be awaited and combined.
            val nextResult = nextAsyncJob.jobAwait()
            val playerResult = playerAsyncJob.jobAwait()

            val combinePlayer = NPlayerCombine.combine(nextResult, playerResult)

            // The duration covers both requests and the combine step. elapsedRealtime keeps
            // wall-clock changes from skewing it.
            ParserPoint.finish(rankMap, combinePlayer, asyncUUID, SystemClock.elapsedRealtime() - requestStart)

            combinePlayer
        }
    }

    private fun getStrategyQueueByServiceName(serviceName: String): String {
        val helper = RequestStrategy(serviceName)
        val queue = LinkedList<String?>()

        queue.add("pc")

        val strategyArr = helper.resolve(queue)

        val sb = StringBuilder()
        for (i in strategyArr) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(i)
        }

        return sb.toString()
    }

    // Awaits the job; any failure is turned into a dispatch-error result unless the caller is cancelled
    private suspend fun Deferred<JsonObject>.jobAwait() : JsonObject {
        try {
            return await()
        } catch (e: Exception) {
            coroutineContext.ensureActive()
            val errJson = AnalyseHelper.dispatchError()

            // CancellationException is caught as well, so a cancelled job is reported as a
            // "cancel" result and is not rethrown.
            if (e is CancellationException) {
                errJson.addProperty("type", "cancel")
            } else {
                errJson.addProperty("type", "fail")
            }

            errJson.addProperty("msg",  "dispatch error: ${e.javaClass.simpleName}>>${e.localizedMessage}")
            // Cancel and fail share this code; only "type" tells them apart.
            errJson.addProperty("code", DISPATCH_EXCEPTION)

            return errJson
        }
    }
}
