package com.lanreza.vidmate.dex.ut.config

/**
 * Hooks for a host that keeps the login cookies itself (BuildConfig.IS_VAN).
 */
object CookieConfig {
    val provider get() = Hooks

    object Hooks {
        @get:JvmName("cookieProviderHook")
        var cookieProvider: (() -> String?)? = null

        /** A cookie counts as signed in when it carries the SAPISID that the auth header hashes. */
        @get:JvmName("loginCheckerHook")
        var loginChecker: (String?) -> Boolean = { it?.contains("SAPISID=") == true }

        fun getCookieProvider() = cookieProvider
        fun getLoginChecker() = loginChecker
    }
}
