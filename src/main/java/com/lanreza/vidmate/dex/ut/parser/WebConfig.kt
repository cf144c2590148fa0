/*
 * Configures WebViews for three uses: a search page, a video page and a general page browser. Each
 * method changes the given view in place and returns the same reference. A null argument is
 * returned unchanged. All three enable JavaScript, turn off zoom and file access, and end by
 * resuming timers and the view. Any exception thrown while configuring is logged under TAG instead
 * of propagating, which can leave the view only partly configured.
 */
package com.lanreza.vidmate.dex.ut.parser

import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.lanreza.vidmate.dex.ut.util.Logger

object WebConfig {
    private const val TAG = "WebSettingDecorator"
    fun decorateGetSearchBrowser(webView: WebView?): WebView? {
        if (webView != null) {
            try {
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.setSupportZoom(false)
                settings.allowFileAccess = false
                // The file-URL access setters exist only from API 16, so older devices skip them.
                if (Build.VERSION.SDK_INT >= 16) {
                    settings.allowFileAccessFromFileURLs = false
                    settings.allowUniversalAccessFromFileURLs = false
                }
                // resumeTimers applies to every WebView in the process, not just this one.
                webView.resumeTimers()
                webView.onResume()
            } catch (e: Exception) {
                Logger.tag(TAG).logException(e)
            }
        }
        return webView
    }

    fun decorateGetVideoBrowser(webView: WebView?): WebView? {
        if (webView != null) {
            try {
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.setSupportZoom(false)
                settings.allowFileAccess = false
                settings.databaseEnabled = true
                // externalCacheDir can be null, for example when external storage is unavailable;
                // in that case null is passed as the path.
                settings.setDatabasePath(webView.context.externalCacheDir?.absolutePath)
                settings.setAppCacheEnabled(true)
                settings.setAppCachePath(webView.context.externalCacheDir?.absolutePath ?: null)
                if (Build.VERSION.SDK_INT >= 16) {
                    settings.allowFileAccessFromFileURLs = false
                    settings.allowUniversalAccessFromFileURLs = false
                }
                webView.resumeTimers()
                webView.onResume()
            } catch (e: Exception) {
                Logger.tag(TAG).logException(e)
            }
        }
        return webView
    }

    fun decoratePageBrowser(webView: WebView?): WebView? {
        if (webView != null) {
            try {
                // CookieSyncManager.getInstance throws unless createInstance has run first, so
                // these two lines must stay in this order.
                CookieSyncManager.createInstance(webView.context)
                CookieSyncManager.getInstance().sync()
                CookieManager.getInstance().setAcceptCookie(true)
                if (Build.VERSION.SDK_INT >= 21) {
                    // Third-party cookie acceptance is set per WebView and exists only from API
                    // 21.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                }
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.setSupportZoom(false)
                settings.domStorageEnabled = true
                settings.pluginState = WebSettings.PluginState.ON
                settings.databaseEnabled = true
                settings.setDatabasePath(webView.context.externalCacheDir?.absolutePath)
                settings.setAppCacheEnabled(true)
                settings.setAppCachePath(webView.context.externalCacheDir?.absolutePath ?: null)
                if (Build.VERSION.SDK_INT >= 21) {
                    // Compatibility mode lets an HTTPS page load some HTTP content; the setting
                    // exists only from API 21.
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                settings.allowFileAccess = false
                if (Build.VERSION.SDK_INT >= 16) {
                    settings.allowFileAccessFromFileURLs = false
                    settings.allowUniversalAccessFromFileURLs = false
                }
                webView.resumeTimers()
                webView.onResume()
            } catch (e: Exception) {
                Logger.tag(TAG).logException(e)
            } catch (e: NoClassDefFoundError) {
                Logger.tag(TAG).logException(e)
            } catch (e: UnsatisfiedLinkError) {
                Logger.tag(TAG).logException(e)
            }
        }
        return webView
    }
}
