package com.lanreza.vidmate.dex.ut

import com.ixvonex.extractor.dex.tracing.Extractor
import com.lanreza.vidmate.dex.ut.wrap.LogWrapper
import com.lanreza.vidmate.dex.ut.wrap.ProviderWrapper
import com.lanreza.vidmate.dex.ut.wrap.RequestWrapper

/**
 * The plug-in's hold on the host: the wrapped services that UtInit sets, the tracer, and the event
 * sink, which is the host's UtLog.
 */
object Analytics {
    fun eventTracker() = EventTracker
    fun getEventTracker() = EventTracker
    fun getInstance() = EventTracker
    fun statsTracker() = EventTracker
    fun askClient() = EventTracker.requestWrapper()

    object EventTracker {
        private lateinit var utLog: LogWrapper
        private lateinit var utProvider: ProviderWrapper
        private lateinit var utRequest: RequestWrapper
        private val tracer = Extractor()

        fun init(log: LogWrapper, provider: ProviderWrapper, request: RequestWrapper) {
            utLog = log
            utProvider = provider
            utRequest = request
        }

        fun logWrapper() = utLog
        fun providerWrapper() = utProvider
        fun requestWrapper() = utRequest
        fun tracer() = tracer
        fun getReporter() = tracer
        fun suspendRunner() = tracer
        fun getHttpClient() = utRequest
        fun getInstance() = this
        fun get() = this
        fun getTracker() = this

        fun logWithCode(action: String, code: Int, params: Map<String, String>) = utLog.log(action, code, params)
        fun logPairs(action: String, vararg params: Pair<String, String>) = utLog.log(action, *params)
        fun track(action: String, vararg params: Pair<String, String>) = logPairs(action, *params)
        fun trackEvent(action: String, vararg params: Pair<String, String>) = logPairs(action, *params)
        fun logEvent(action: String, vararg params: Pair<String, String>) = logPairs(action, *params)
        fun report(action: String, vararg params: Pair<String, String>) = logPairs(action, *params)
        fun log(action: String, vararg params: Pair<String, String>) = logPairs(action, *params)
    }
}
