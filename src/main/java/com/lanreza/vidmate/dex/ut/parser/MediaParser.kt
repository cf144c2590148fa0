/*
 * Implements UtParser on top of the JsServiceRegistry returned by JsServiceRegistry.get():
 * callJsService runs a named service through a runner from Analytics.EventTracker, and
 * setBaseUrlOfJsServiceManifest passes a base URL to the registry. getVideoInfo does not parse
 * anything; it reads a result already attached to the detail. The three wrapper properties default
 * to instances from Analytics.EventTracker, but none of the methods here reads them.
 */
package com.lanreza.vidmate.dex.ut.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.jsbridge.JsServiceRegistry
import com.lanreza.vidmate.dex.ut.parser.model.ParserInfo
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.wrap.LogWrapper
import com.lanreza.vidmate.dex.ut.wrap.ProviderWrapper
import com.lanreza.vidmate.dex.ut.wrap.RequestWrapper
import com.lanreza.vidmate.repo.ut.model.Detail
import com.lanreza.vidmate.repo.ut.model.MediaDetail
import com.lanreza.vidmate.repo.ut.parse.ParseResult
import com.lanreza.vidmate.repo.ut.parse.UtParser

class MediaParser(
    val log:LogWrapper = Analytics.EventTracker.logWrapper(),
    val getter:ProviderWrapper = Analytics.EventTracker.providerWrapper(),
    val request:RequestWrapper = Analytics.EventTracker.requestWrapper()
):UtParser {
    override suspend fun callJsService(jsServiceName: String, params: JsonElement): JsonElement {
        Logger.debug("callJsService - start: %s", jsServiceName)
        val runner = Analytics.EventTracker.suspendRunner()
        val callServiceResult = try {
            runner.execute("callJsService:$jsServiceName") {
                JsServiceRegistry.get().callService(jsServiceName, params)
            } as JsonObject
        } catch (e: Throwable) {
            Logger.logThrowable(e, "callJsService - error")
            // Rethrowing keeps failures, including coroutine cancellation, visible to the caller;
            // this block only adds a log entry.
            throw e
        }
        Logger.debug("callJsService - result: %s", callServiceResult)
        return callServiceResult
    }

    /** The parse result the detail carries; without one, a failed ParserInfo. */
    override fun getVideoInfo(param: Detail): ParseResult? {
        // A non-MediaDetail argument and a MediaDetail whose analyseInfo is null both produce the
        // failed ParserInfo, so this never returns null despite the nullable type.
        return (param as? MediaDetail)?.analyseInfo ?: ParserInfo().apply {
            isSuccessful = false
            msg = "no parse result in the detail"
        }
    }

    override suspend fun setBaseUrlOfJsServiceManifest(baseUrl: String): Boolean {
        return JsServiceRegistry.get().setBaseUrl(baseUrl)
    }
}
