package com.lanreza.vidmate.dex.ut.ut.user

import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.getString

/**
 * JavaScript that makes the close button of the popup menu
 * call window.switcher.close().
 *
 * Read from "close_switch_js" of the account/login_finish config,
 * falling back to DEF_CLOSE_SWITCH_JS.
 */
object CloseSwitchJsProvider : () -> String {
    /**
     * The null/undefined check leaves the page untouched when no element has the id
     * simple-menu-header-close-button.
     */
    private const val DEF_CLOSE_SWITCH_JS = "javascript: function close() { " +
            "var close = document.getElementById(\"simple-menu-header-close-button\");" +
            " if (close !== null && close !== undefined) { " +
            "close.onclick = function () { window.switcher.close(); }; } } " +
            "window.close();"


    /**
     * The ?. lets a missing login_finish config reach getString with a null receiver, as the other
     * providers here do.
     */
    override fun invoke(): String =
        (ConfigSource.get().getConfig("account", "login_finish")
            ?.asJsonObject.getString("close_switch_js", DEF_CLOSE_SWITCH_JS))
}
