/*
 * Runs a video-detail analysis through a configured sequence of modes, trying each in turn until
 * one yields video or audio. The queue and nextOperation persist across calls to start, so a later
 * call begins with whatever mode the previous call left current, not the first. Each attempt
 * records its mode and the whole sequence in params and is timed between ParserPoint.begin and
 * finish.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.operation.AbstractOperation
import com.lanreza.vidmate.dex.ut.util.ConfigUtil
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CancellationException
import com.lanreza.vidmate.dex.ut.result.DISPATCH_EXCEPTION
import com.lanreza.vidmate.dex.ut.result.REQUEST_CANCEL

class ExplicitOper : AbstractOperation() {
    private val seqConfig = ReqSeqConfig().seqConfig()
    /**
     * The current mode; each fallback step replaces it with the next entry from operationQueue.
     */
    private var nextOperation: AbstractOperation
    // one operation per configured mode, unknown modes fall back to pbj
    private var operationQueue: LinkedList<AbstractOperation> = LinkedList<AbstractOperation>().apply {
        for (mode in seqConfig) {
            when (mode) {
                "np" -> add(NPOper())
                "pbj" -> add(ExplicitPbjOper())
                "html" -> add(WebOper())
                else -> add(ExplicitPbjOper())
            }
        }
    }

    init {
        // An empty configuration still yields a pbj operation, and with an empty queue no fallback
        // happens.
        nextOperation = operationQueue.poll() ?: ExplicitPbjOper()
    }

    private fun analyseSuccess(result: JsonObject): Boolean {
        val video = JsonUtils.getObject(JsonUtils.getObject(JsonUtils.getObject(result, "data"), "content"), "analyseInfo")

        val videos = JsonUtils.getArray(video, "videoList")
        val audios = JsonUtils.getArray(video, "audioList")
        val code = RequestParamHelper.getCode(result)
        // Success needs code 200 and a non-empty videoList or audioList under
        // data.content.analyseInfo; code 200 with both lists empty still counts as failure.
        return code == 200 && !(JsonUtils.isArrayNullOrEmpty(videos) && JsonUtils.isArrayNullOrEmpty(audios))
    }

    /**
     * Joins the modes with commas, so np, pbj and html give np,pbj,html.
     */
    private fun requestSeq(): String {
        val sb = StringBuilder()
        for (mode in seqConfig) {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(mode)
        }
        return sb.toString()
    }

    override suspend fun start(params: JsonObject): JsonObject {
        Logger.tag("PVideoDetailOperation").info("start: ${nextOperation.type}, seq: ${requestSeq()}")
        // If params carries no uuid, each recursive attempt draws a new random one, because it is
        // not written back into params.
        val uuid: String = JsonUtils.getString(params, "uuid", UUID.randomUUID().toString())
        params.addProperty("ana_mode", nextOperation.type)
        params.addProperty("ana_seq", requestSeq())
        val begin = SystemClock.elapsedRealtime()
        ParserPoint.begin(params, uuid)
        // Exceptions become an error object, so timing and fallback below also run for thrown
        // failures; a cancellation is marked cancel, which stops fallback.
        val result = try {
            nextOperation.start(params)
        } catch (e: Exception) {
            Logger.tag("PVideoDetailOperation").info(e.javaClass.simpleName)
            val errorReason = JsonObject()
            if (e is CancellationException) {
                errorReason.addProperty("type", "cancel")
                errorReason.addProperty("msg", "request cancel")
                errorReason.addProperty("code", REQUEST_CANCEL)
            } else {
                Logger.tag("PVideoDetailOperation").error(e)
                errorReason.addProperty("type", "fail")
                errorReason.addProperty("msg", "dispatch error: ${e.javaClass.simpleName}>>${e.localizedMessage}")
                errorReason.addProperty("code", DISPATCH_EXCEPTION)
            }
            errorReason
        }
        val cost = SystemClock.elapsedRealtime() - begin
        ParserPoint.finish(params, result, uuid, cost)
        val next = operationQueue.poll()
        val cancel = JsonUtils.getString(result, "type") == "cancel"
        if (next == null) {
            Logger.tag("PVideoDetailOperation").warn("no more operation")
        } else {
            nextOperation = next
            // For np,pbj,html: np fails, so pbj becomes current and start recurses; pbj fails, so
            // html becomes current and start recurses; html runs, the queue is now empty, and its
            // result is returned whatever it is.
            return if (analyseSuccess(result) || cancel || !ConfigUtil.fallbackEnabled()) {
                result
            } else {
                start(params)
            }
        }
        return result
    }
}
