package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.config.ConfigSource

/**
 * The base cookie string sent with the default user agent, and the ones sent under an override
 * key, from the remote setting user_agent/default and user_agent/overrides.
 */
class UserAgentConfig private constructor() {
    fun getDefaultUserAgent(): String? =
        ConfigSource.get().getConfig("user_agent", "default")?.takeIf { it.isJsonPrimitive }?.asString

    fun getUserAgentOverrides(): Map<String, String?> {
        val overrides = ConfigSource.get().getConfig("user_agent", "overrides") as? JsonObject ?: return emptyMap()
        return overrides.keySet().associateWith { JsonUtils.getString(overrides, it) }
    }

    companion object {
        private val instance = UserAgentConfig()
        fun getInstance() = instance
    }
}
