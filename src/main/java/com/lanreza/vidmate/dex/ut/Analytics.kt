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

    object EventTracker {
        private lateinit var log: LogWrapper
        private lateinit var provider: ProviderWrapper
        private lateinit var request: RequestWrapper
        private val tracer = Extractor()

        fun init(log: LogWrapper, provider: ProviderWrapper, request: RequestWrapper) {
            this.log = log
            this.provider = provider
            this.request = request
        }

        fun logWrapper() = log
        fun providerWrapper() = provider
        fun requestWrapper() = request
        fun tracer() = tracer
        fun getReporter() = tracer
        fun getHttpClient() = request

        fun logWithCode(action: String, code: Int, params: Map<String, String>) = log.log(action, code, params)
        fun logPairs(action: String, vararg params: Pair<String, String>) = log.log(action, *params)
    }
}
