package com.lanreza.vidmate.dex.ut.ut.user

import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.getString

/**
 * JavaScript that makes the WebView's logout link call window.switcher.logout().
 *
 * Read from "webview_logout_js" of the account/login_finish config,
 * falling back to DEF_WEB_VIEW_LOGOUT_JS.
 */
object WebviewLogoutJsProvider : () -> String {
    /**
     * Index [1] takes the second element with class compact-link-endpoint; with fewer than two it
     * is undefined, so nothing is bound.
     */
    private const val DEF_WEB_VIEW_LOGOUT_JS = "javascript: function logout() { " +
            "var logout = document.getElementsByClassName(\"compact-link-endpoint\")[1];" +
            " if (logout !== null && logout !== undefined) { logout.onclick = function () { " +
            "window.switcher.logout(); }; } } window.logout();"


    override fun invoke(): String =
        ConfigSource.get().getConfig("account", "login_finish")
            ?.asJsonObject
            .getString("webview_logout_js", DEF_WEB_VIEW_LOGOUT_JS)
}
