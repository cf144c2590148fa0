package com.lanreza.vidmate.dex.ut.util

import com.lanreza.vidmate.dex.ut.config.ConfigSource

/**
 * Remote switches of section dex_request; each is on unless the setting says false.
 */
object ConfigUtil {
    private fun flag(functionKey: String): Boolean {
        val value = ConfigSource.get().getConfig("dex_request", functionKey)
        return value == null || !value.isJsonPrimitive || value.asString != "false"
    }

    /** Whether a failed strategy may fall through to the next one. */
    fun isEnabled() = flag("dispatch_next")

    fun isRetryEnabled() = settings.isEnabled()

    /** Whether a service may fall back to its other way of fetching. */
    fun fallbackEnabled() = flag("fallback")

    val settings = RetrySetting

    object RetrySetting {
        fun isEnabled() = flag("retry")
    }
}
