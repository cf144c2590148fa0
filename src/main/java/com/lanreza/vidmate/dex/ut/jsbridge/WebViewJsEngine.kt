package com.lanreza.vidmate.dex.ut.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanreza.vidmate.dex.ut.parser.WebConfig

/**
 * The app's JS engine: a WebView, used on the main thread. The entry script runs once the empty
 * page has loaded, so the "NativeBridge" interface is there.
 */
class WebViewJsEngine(private val context: Context) : JsServiceRegistry.JsEngine {
    private val main = Handler(Looper.getMainLooper())
    internal var webView: WebView? = null
        private set

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    override fun start(bridge: NativeBridge, entryScript: String) {
        main.post {
            val view = WebConfig.decorateGetSearchBrowser(WebView(context))!!
            view.addJavascriptInterface(bridge, "NativeBridge")
            view.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) = view.evaluateJavascript(entryScript, null)
            }
            view.loadDataWithBaseURL(null, "<html></html>", "text/html", "utf-8", null)
            webView = view
        }
    }

    override fun evaluate(script: String) {
        main.post { webView?.evaluateJavascript(script, null) }
    }

    override fun destroy() {
        main.post {
            webView?.destroy()
            webView = null
        }
    }
}
