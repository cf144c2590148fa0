/*
 * Runs suspending work inside nested spans and tracks the innermost one per thread. runTraced
 * starts a span, wraps its context in a coroutine element so the thread-local holder points at it
 * wherever the block resumes, and then ends the span. A child span keeps its parent's trace id,
 * draws a fresh span id, and has order one higher than the parent's. Log events go to the current
 * span's consumer, or to the default consumer outside any span.
 */
package com.ixvonex.extractor.dex.tracing

import androidx.annotation.CheckResult
import com.lanreza.vidmate.dex.ut.util.Logger
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

class Extractor {
    /**
     * Both ids start at 1 and are unique within this instance; span ids are not reset for each
     * trace.
     */
    private val traceCounter = AtomicLong()
    private val spanCounter = AtomicInteger()

    /**
     * Innermost context on the calling thread, set by enter/exit and by the context element while
     * a traced block runs.
     */
    private val contextHolder = ThreadLocal<ExtractorContext>()

    private fun nextSpanId() = spanCounter.incrementAndGet()
    private fun nextTraceId() = traceCounter.incrementAndGet()

    fun currentContext(): ExtractorContext? = contextHolder.get()
    fun currentSpan() = currentContext()?.span

    /** The current trace's id, or "" outside a trace. */
    fun traceId(): String = currentSpan()?.context?.traceId?.toString() ?: ""
    fun getSource() = traceId()

    /** Logs to the current span, or to the default consumer outside a trace. */
    fun log(actionLog: ActionLog) = currentSpan()?.log(actionLog) ?: DefaultLogConsumer.accept(actionLog)

    /**
     * Opens a child of the current context, if there is one, and hands the new context to the
     * block.
     */
    suspend fun <T> trace(
        name: String,
        block: suspend CoroutineScope.(extractorContext: ExtractorContext) -> T
    ): T = runTraced(name, block = block)

    /**
     * Like trace, but the block takes no context; execute does the same again.
     */
    suspend fun <T> track(name: String, block: suspend () -> T): T = runTraced(name) { block() }
    suspend fun <T> execute(name: String, block: suspend () -> T): T = track(name, block)

    /**
     * The parent defaults to the thread's current context, so a call inside a traced block nests,
     * while passing null starts a new trace.
     */
    suspend fun <T> runTraced(
        name: String,
        parent: ExtractorContext? = currentContext(),
        block: suspend CoroutineScope.(extractorContext: ExtractorContext) -> T
    ): T {
        val span = startSpan(name, parent)
        val context = newContext(span, parent)

        // The element sets the thread-local on every thread the block resumes on and restores the
        // previous value afterwards, so currentContext() inside the block sees this context.
        val result = withContext(context.contextElement()) { block(context) }
        span.end()

        return result
    }

    fun newContext(span: Span, parent: ExtractorContext?): ExtractorContext {
        return ExtractorContext(span, parent)
    }

    /**
     * Only builds the span and logs its begin line; the caller must keep it and call end once.
     * Example: a parent with traceId 3 and order 1 gives traceId 3, a new span id and order 2,
     * while no parent gives a new trace id and order 1.
     */
    @CheckResult
    fun startSpan(name: String, parent: ExtractorContext?): Span {
        val parentSpanContext = parent?.span?.context
        val spanContext =
            SpanContext(
                parentSpanContext?.traceId ?: nextTraceId(),
                nextSpanId(),
                (parentSpanContext?.order ?: 0) + 1
            )

        return Span(spanContext, name, parentSpanContext?.spanId, this)
    }

    /**
     * order is the nesting depth, which is 1 for a root span.
     */
    inner class SpanContext(
        val traceId: Long,
        val spanId: Int,
        val order: Int
    )

    class Span internal constructor(
        val context: SpanContext,
        val name: String,
        val parentSpanId: Int?,
        tracer: Extractor
    ) {
        /**
         * Replaced by ExtractorContext.logs(); until then events go straight to analytics.
         */
        var logConsumer: ActionLog.LogConsumer = DefaultLogConsumer
        init {
            Logger.tag("Tracer").d(
                "beginSpan(%s): traceId=%s, spanId=%s.%s, pSpan=%s",
                name, context.traceId, context.order, context.spanId, parentSpanId
            )
        }

        private var ended = false
        fun end() {
            // A second call throws IllegalStateException.
            check(!ended) { "Should call end() only once" }
            ended = true

            Logger.tag("Tracer").d(
                "endSpan(%s): traceId=%s, spanId=%s.%s, pSpan=%s",
                name, context.traceId, context.order, context.spanId, parentSpanId
            )
        }

        fun log(actionLog: ActionLog) {
            logConsumer.accept(actionLog)
        }
    }

    /**
     * Pairs a span with its parent context so that exit can restore the parent.
     */
    inner class ExtractorContext(
        val span: Span,
        private val parent: ExtractorContext?
    ) {
        private var entered = false
        /**
         * Targets once logs() has been called; if the list is empty, events are dropped.
         */
        private val consumers = mutableListOf<ActionLog.LogConsumer>()

        /**
         * The consumers of this span's logs. Once asked for, they take the place of the span's
         * default consumer.
         */
        fun logs(): MutableList<ActionLog.LogConsumer> {
            // Each call installs a new forwarding consumer, and the list is read at every event,
            // so consumers added later still receive events.
            span.logConsumer = object : ActionLog.LogConsumer {
                override fun accept(actionLog: ActionLog) = consumers.forEach { it.accept(actionLog) }
            }
            return consumers
        }
        /**
         * Manual form of contextElement; the holder is per thread, so it must be paired with exit
         * on the same thread.
         */
        fun enter() {
            check(!entered) { "Should call enter() only once" }
            entered = true
            contextHolder.set(this)
        }

        fun exit() {
            check(entered) { "Should call enter first" }
            // Restores the parent, not whatever value the holder had before enter.
            contextHolder.set(parent)
            entered = false
        }

        fun contextElement(): ThreadContextElement<ExtractorContext> =
                contextHolder.asContextElement(this@ExtractorContext) // threadContext element

        /**
         * Starts a child of this context, whatever the thread's current context is.
         */
        suspend fun <T> trace(
            name: String,
            block: suspend CoroutineScope.(extractorContext: ExtractorContext) -> T
        ): T {
            return runTraced(name, this, block)
        }
    }
}
