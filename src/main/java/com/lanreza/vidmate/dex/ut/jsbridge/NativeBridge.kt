/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, and hands
 * most of them to a BridgeCallback. Data crossing the boundary travels as strings; JsonUtil
 * converts it to and from Gson JsonElements on the way in and out. Two CompletableDeferreds,
 * children of parentJob, record when the JS side reports that its service bridge and its bundle
 * scripts are ready. A call to onJsError fails both deferreds instead, so anything awaiting
 * readiness gets the error.
 */
package com.lanreza.vidmate.dex.ut.jsbridge

import android.webkit.JavascriptInterface
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.lanreza.vidmate.dex.ut.util.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class NativeBridge(parentJob: Job, private val callback: BridgeCallback) {

    /**
     * Implemented by the owner; every bridge method except the readiness, version and engine ones
     * delegates here.
     */
    interface BridgeCallback {
        fun getNativeFunNames(): Set<String>

        fun getManifest2(): String

        fun getBundleSrc2(bundleId: String): String

        fun getPreloadBundleIds2(): List<String>

        fun callNativeFun(
            channelId: String,
            funName: String,
            callbackId: String?,
            param: JsonElement
        ): JsonElement?

        fun finishServiceChannel(
            channelId: String,
            isSuccess: Boolean,
            result: JsonElement?,
            error: JsonElement?
        )

        fun reportJsError(error: Exception, msg: String)
    }

    /**
     * Passing parentJob makes this deferred its child, so cancelling parentJob also cancels it.
     */
    private val serviceBridgeReady1 = CompletableDeferred<Unit>(parentJob)
    /**
     * Outside code gets only this read-only Deferred view, so it can await the signal but not
     * complete it.
     */
    private val serviceBridgeReadyView: Deferred<Unit> = serviceBridgeReady1

    private val bundleScriptsReady1 = CompletableDeferred<Unit>(parentJob)
    private val bundleScriptsReadyView: Deferred<Unit> = bundleScriptsReady1

    /**
     * Awaiters resume once JS calls onWebViewJsServiceBridgeReady, or throw the JsBridgeError
     * passed in by onJsError.
     */
    val getServiceBridgeReady: Deferred<Unit>
        get() = serviceBridgeReadyView

    val getBundleScriptsReady: Deferred<Unit>
        get() = bundleScriptsReadyView

    // region kt_public_api
    @JavascriptInterface
    fun getAllNativeFunNames(): String {
        Logger.log("JsService - NativeBridge.getAllNativeFunNames")
        // The name set is turned into a JSON array string, because the JS interface exchanges
        // strings.
        callback.getNativeFunNames().let { names ->
            return JsonUtil.toJsonArray(names).toString()
        }
    }

    @JavascriptInterface
    fun getManifest(): String {
        Logger.log("JsService - NativeBridge.getManifest")
        return callback.getManifest2()
    }

    @JavascriptInterface
    fun getBundleSrc(bundleId: String): String {
        Logger.log("JsService - NativeBridge.getBundleSrc - bundleId: %s", bundleId)
        return callback.getBundleSrc2(bundleId)
    }

    @JavascriptInterface
    fun getPreloadBundleIds(): String {
        Logger.log("JsService - NativeBridge.getPreloadBundleIds")
        return JsonUtil.toJsonArray(callback.getPreloadBundleIds2()).toString()
    }

    @JavascriptInterface
    fun onCallNativeFun(
        channelId: String,
        spanId: String,
        funName: String,
        callbackId: String?,
        param: String?
    ): String {
        Logger.log(
            "JsService - onCallNativeFun - channelId: %s, spanId: %s, fun: %s, cbId: %s, param: %s",
            channelId,
            spanId,
            funName,
            callbackId,
            param
        )
        // An Exception from the callback becomes a wrapped error string, so JS gets a value back
        // rather than a thrown exception.
        val r = try {
            // A null param becomes JsonNull, so callNativeFun always receives a non-null
            // JsonElement.
            val result =
                callback.callNativeFun(channelId, funName, callbackId, param?.let { JsonUtil.unwrapData(it) } ?: JsonNull.INSTANCE)

            JsonUtil.wrapResult(result)
        } catch (e: Exception) {
            JsonUtil.wrapError(e)
        }

        Logger.log(
            "JsService - onCallNativeFun - channelId: %s, spanId: %s, fun: %s, result: %s",
            channelId,
            spanId,
            funName,
            r
        )

        return r
    }

    @JavascriptInterface
    fun onFinishServiceChannel(
        channelId: String,
        isSuccess: Boolean,
        result: String?,
        error: String?
    ) {
        Logger.log(
            "JsService - onFinishServiceChannel - channelId: %s, isSuccess: %s, result: %s, error: %s",
            channelId,
            isSuccess,
            result,
            error
        )

        // Unlike the param in onCallNativeFun, a null result or error string is passed on as null,
        // not JsonNull.
        callback.finishServiceChannel(
            channelId,
            isSuccess,
            result?.let{ JsonUtil.unwrapData(it) },
            error?.let { JsonUtil.unwrapData(it) }
        )
    }

    @JavascriptInterface
    fun onJsError(message: String, source: String, line: String, column: String, error: String) {
        Logger.logError(
            "JsService - NativeBridge.onJsError - message: %s, source: %s, line: %s, column: %s, error: %s",
            message,
            source,
            line,
            column,
            error
        )

        // The JS source string is passed as the msg argument of reportJsError.
        val jsBridgeError = JsBridgeError(message, JsonUtil.unwrapData(error))
        callback.reportJsError(jsBridgeError, source)

        // completeExceptionally does nothing on a deferred that has already completed, so an error
        // after readiness leaves that signal successful.
        serviceBridgeReady1.completeExceptionally(jsBridgeError)
        bundleScriptsReady1.completeExceptionally(jsBridgeError)
    }

    @JavascriptInterface
    fun onWebViewJsBundleScriptsReady() {
        Logger.log("JsService - onWebViewJsBundleScriptsReady")
        // complete does nothing if the deferred is already done, so repeated calls or a call after
        // an error change nothing.
        bundleScriptsReady1.complete(Unit)
    }

    @JavascriptInterface
    fun onWebViewJsServiceBridgeReady() {
        Logger.log("JsService - onWebViewJsServiceBridgeReady")
        serviceBridgeReady1.complete(Unit)
    }

    @JavascriptInterface
    fun bridgeJsVersion() = "1.0.0"

    @JavascriptInterface
    fun jsEngineType() = "WebView"

    // endregion
}
