/*
 * Merges each non-begin "ytb_request" event with the next "ytb_parse" result before sending it to
 * analytics. The request waits in pendingRequest. A following parse end appends its type and
 * whitelisted params, prefixed "parse_", and emits the merged event. A new request or flushPending
 * emits the waiting request unchanged. A config flag, on by default, turns merging off.
 */
package com.ixvonex.extractor.dex.tracing

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.getBoolean

internal class YtbLogBuffer : ActionLog.LogConsumer {
    private val strategy = ConfigSource.get().getConfig("dex_request", "log_strategy") as? JsonObject
    /**
     * If the config or the key is missing, trimming stays on.
     */
    private val trimEnabled = strategy?.getBoolean("trim_ytb_parse", true) ?: true

    private var pendingRequest: ActionLog? = null

    private fun emit(actionLog: ActionLog) {
        DefaultLogConsumer.accept(actionLog)
    }

    private fun trimYtbParse(actionLog: ActionLog) {
        val request = pendingRequest
        if (request != null) {
            // Example: params time=5 and url=x become parse_time=5, and url is dropped.
            val whiteList = setOf("time", "has_content", "size", "code", "msg")

            emit(
                request.withParams(
                    *request.params,
                    "parse_type" to actionLog.type,
                    *actionLog.params
                        .filter { it.first in whiteList }
                        .map { "parse_${it.first}" to it.second }
                        .toTypedArray()
                )
            )
            pendingRequest = null
        }
    }

    fun flushPending() {
        pendingRequest?.let { emit(it) }
        pendingRequest = null
    }

    override fun accept(actionLog: ActionLog) {
        if (!trimEnabled) {
            emit(actionLog)
            return
        }

        when (actionLog.action) {
            "ytb_request" -> {
                // A new request first emits any earlier unmatched one unchanged.
                flushPending()
                if (actionLog.type == "begin") {
                    emit(actionLog)
                } else {
                    pendingRequest = actionLog
                }
            }
            "ytb_parse" -> {
                // Parse begins are dropped, and a parse end with no pending request is dropped
                // too.
                when (actionLog.type) {
                    "begin" -> Unit
                    else -> trimYtbParse(actionLog)
                }
            }
            else -> emit(actionLog)
        }
    }
}
