// Stand-in for the WebView that hosts the JS services in the app (jsbridge.WebViewJsEngine): runs
// the scripts with Mozilla Rhino on one thread of its own, with the NativeBridge as the global
// "NativeBridge", and hands an uncaught script error to the global onerror, as a page's
// window.onerror gets it.
package com.lanreza.vidmate.repo.ut.standin

import com.lanreza.vidmate.dex.ut.jsbridge.JsServiceRegistry
import com.lanreza.vidmate.dex.ut.jsbridge.NativeBridge
import java.util.concurrent.Executors
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject

class RhinoJsEngine : JsServiceRegistry.JsEngine {
    private val thread = Executors.newSingleThreadExecutor { Thread(it, "rhino-js").apply { isDaemon = true } }
    private lateinit var scope: Scriptable

    override fun start(bridge: NativeBridge, entryScript: String) = run { cx ->
        scope = cx.initStandardObjects()
        ScriptableObject.putProperty(scope, "NativeBridge", Context.javaToJS(bridge, scope))
        cx.evaluateString(scope, entryScript, "entry", 1, null)
    }

    override fun evaluate(script: String) = run { cx -> cx.evaluateString(scope, script, "evaluate", 1, null) }

    override fun destroy() = thread.shutdown()

    private fun run(block: (Context) -> Unit) = thread.execute {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.languageVersion = Context.VERSION_ES6
            cx.wrapFactory.isJavaPrimitiveWrap = false
            block(cx)
        } catch (e: RhinoException) {
            val onerror = scope.get("onerror", scope) as? Function ?: throw e
            onerror.call(cx, scope, scope, arrayOf(e.details(), e.sourceName(), e.lineNumber(), e.columnNumber(), e.message))
        } finally {
            Context.exit()
        }
    }
}
