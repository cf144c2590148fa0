package com.lanreza.vidmate.dex.ut.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.bridge.BridgeFunction
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.AppContext
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.lanreza.vidmate.dex.ut.bridge.NativeBridge as NativeFunctions

/**
 * The JS services. The host sets the base URL of the manifest, which names the services and the
 * bundles: {"entry": "bridge.js", "preload": ["media.js"], "services": {"name": "media.js"}}, a
 * bundle id being its path under the base URL. Manifest and bundles come through the host's
 * UtRequest. A JS engine (a WebView in the app) runs the entry script with NativeBridge as its
 * "NativeBridge"; the script pulls the manifest and bundles through it and tells when it is ready.
 *
 * A call runs as global JS `callService(channelId, serviceName, params)`, which ends it with
 * NativeBridge.onFinishServiceChannel(channelId, ...). An async native function answers through
 * global JS `onNativeFunResult(callbackId, wrapped)`; values cross as JsonUtil's wrapped texts.
 * A service the manifest does not name answers -404, so a dispatcher falls back to "pc".
 */
object JsServiceRegistry : NativeBridge.BridgeCallback {
    val instance get() = this

    fun get() = this

    /** What runs the JS: the app's is a WebView (WebViewJsEngine). */
    interface JsEngine {
        /** Runs the entry script, bridge being its global "NativeBridge". */
        fun start(bridge: NativeBridge, entryScript: String)

        /** Runs a script later, on the engine's own thread. */
        fun evaluate(script: String)

        fun destroy()
    }

    /** Makes the engine of a runtime; a host without a WebView sets its own. */
    @Volatile
    var engineFactory: () -> JsEngine = { WebViewJsEngine(AppContext.context!!) }

    /** How long a call waits for the runtime to be ready, and then for its answer. */
    @Volatile
    var callTimeoutMillis = 30_000L

    private class Manifest(val baseUrl: String, val text: String) {
        private val json = JsonParser.parseString(text).asJsonObject
        val entry = JsonUtils.getString(json, "entry")
        val preload = JsonUtils.getJsonArray(json, "preload")?.map { it.asString }.orEmpty()
        val services = JsonUtils.getJsonObject(json, "services")?.keySet().orEmpty()
    }

    private class Runtime(val job: Job, val bridge: NativeBridge, val engine: JsEngine)

    @Volatile
    private var manifest: Manifest? = null

    @Volatile
    private var runtime: Runtime? = null
    private val runtimeLock = Mutex()
    private val bundleSources = ConcurrentHashMap<String, String>()
    private val pendingCalls = ConcurrentHashMap<String, CompletableDeferred<JsonElement>>()
    private val channelIds = AtomicLong()
    private val asyncScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Loads the manifest at baseUrl; true when it is loaded. The runtime of an earlier manifest
     * ends, and the next call starts one with the new bundles. A failed load keeps the old one.
     */
    suspend fun setBaseUrl(baseUrl: String): Boolean {
        val loaded = try {
            withContext(Dispatchers.IO) { Manifest(baseUrl, fetch(resolve(baseUrl, "manifest.json"))) }
        } catch (e: Exception) {
            Logger.logThrowable(e, "JsService - manifest not loaded: $baseUrl")
            return false
        }
        runtimeLock.withLock {
            manifest = loaded
            bundleSources.clear()
            runtime?.let {
                it.job.cancel()
                drop(it, JsBridgeError("js runtime ended", JsonNull.INSTANCE))
            }
        }
        return true
    }

    suspend fun request(serviceName: String, params: JsonObject): JsonObject =
        callService(serviceName, params) as JsonObject

    /**
     * The service's result; a JS error or a failed finish throws JsBridgeError, a wait longer than
     * callTimeoutMillis TimeoutException.
     */
    suspend fun callService(jsServiceName: String, params: JsonElement): JsonElement {
        if (manifest?.services?.contains(jsServiceName) != true) {
            return AnalyseHelper.requestError(-404, "no js service: $jsServiceName")
        }
        val current = runtime()
        current.bridge.getServiceBridgeReady.awaitOrTimeout(jsServiceName)
        current.bridge.getBundleScriptsReady.awaitOrTimeout(jsServiceName)
        val channelId = channelIds.incrementAndGet().toString()
        val call = CompletableDeferred<JsonElement>()
        pendingCalls[channelId] = call
        try {
            current.engine.evaluate("callService(${JsonPrimitive(channelId)}, ${JsonPrimitive(jsServiceName)}, $params)")
            return call.awaitOrTimeout(jsServiceName)
        } finally {
            pendingCalls.remove(channelId)
        }
    }

    private suspend fun <T : Any> Deferred<T>.awaitOrTimeout(jsServiceName: String): T =
        withTimeoutOrNull(callTimeoutMillis) { await() }
            ?: throw TimeoutException("JsService - no answer from $jsServiceName in $callTimeoutMillis ms")

    private suspend fun runtime(): Runtime = runtimeLock.withLock {
        runtime ?: run {
            val entry = withContext(Dispatchers.IO) { getBundleSrc2(manifest!!.entry) }
            val job = Job()
            Runtime(job, NativeBridge(job, this), engineFactory()).also {
                runtime = it
                it.engine.start(it.bridge, entry)
            }
        }
    }

    /** Ends a runtime; its pending calls fail with cause. */
    private fun drop(dropped: Runtime, cause: Exception) {
        if (runtime === dropped) {
            runtime = null
        }
        dropped.engine.destroy()
        failPendingCalls(cause)
    }

    /** Each call is taken out as it fails, so a call that starts meanwhile is left pending. */
    private fun failPendingCalls(cause: Exception) {
        pendingCalls.keys.toList().forEach { pendingCalls.remove(it)?.completeExceptionally(cause) }
    }

    private fun resolve(baseUrl: String, path: String) = baseUrl.trimEnd('/') + "/" + path

    private fun fetch(url: String): String {
        val result = Analytics.EventTracker.requestWrapper().request(Ask(url, AskMethod.GET))
        if (!result.isSuccessful) {
            throw IOException("JsService - ${result.code} for $url")
        }
        return result.response ?: ""
    }

    override fun getNativeFunNames(): Set<String> = NativeFunctions.getFunctionNames()

    override fun getManifest2(): String = manifest?.text ?: "{}"

    override fun getBundleSrc2(bundleId: String): String {
        val current = manifest ?: throw IOException("JsService - no manifest")
        return bundleSources.getOrPut(bundleId) { fetch(resolve(current.baseUrl, bundleId)) }
    }

    override fun getPreloadBundleIds2(): List<String> = manifest?.preload.orEmpty()

    /**
     * A sync function answers at once; an async one answers JsonNull now and its wrapped result
     * later through the call's callbackId.
     */
    override fun callNativeFun(channelId: String, funName: String, callbackId: String?, param: JsonElement): JsonElement? {
        return when (val function = NativeFunctions.getFunction(funName)) {
            null -> throw IllegalArgumentException("no native fun: $funName")
            is BridgeFunction.SyncFunction -> function.call(param)
            is BridgeFunction.AsyncFunction -> {
                val caller = runtime
                asyncScope.launch {
                    val result = try {
                        JsonUtil.wrapResult(function.callAsync(param))
                    } catch (e: Exception) {
                        JsonUtil.wrapError(e)
                    }
                    if (callbackId != null) {
                        caller?.engine?.evaluate("onNativeFunResult(${JsonPrimitive(callbackId)}, ${JsonPrimitive(result)})")
                    }
                }
                JsonNull.INSTANCE
            }
        }
    }

    override fun finishServiceChannel(channelId: String, isSuccess: Boolean, result: JsonElement?, error: JsonElement?) {
        val call = pendingCalls.remove(channelId) ?: return Logger.log("JsService - no pending call: %s", channelId)
        if (isSuccess) {
            call.complete(result ?: JsonNull.INSTANCE)
        } else {
            val message = JsonUtils.getString(error as? JsonObject, "message", "js service failed")
            call.completeExceptionally(JsBridgeError(message, error ?: JsonNull.INSTANCE))
        }
    }

    /**
     * A script error fails the pending calls, since JS tells not which call it broke. An error
     * before the runtime is ready ends that runtime, so the next call starts a new one.
     */
    override fun reportJsError(error: Exception, msg: String) {
        Logger.logThrowable(error, "JsService - js error in $msg")
        val current = runtime
        if (current != null && !current.bridge.getBundleScriptsReady.isCompleted) {
            drop(current, error)
        } else {
            failPendingCalls(error)
        }
    }
}
