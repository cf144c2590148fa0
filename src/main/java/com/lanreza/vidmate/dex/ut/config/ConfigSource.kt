/*
 * Defines a contract for reading config and listening for changes, keyed by a section key and a
 * function key, plus a process-wide holder for one implementation. UtSettingConfigSource passes
 * each call straight to a UtSetting. Callers must call setInstance before using getInstance, get,
 * instance or getConfig on the companion, because the lateinit field throws
 * UninitializedPropertyAccessException until it is set.
 */
package com.lanreza.vidmate.dex.ut.config

import com.google.gson.JsonElement
import com.lanreza.vidmate.repo.ut.support.UtSetting

interface ConfigSource {
    fun getConfig(sectionKey: String, functionKey: String): JsonElement?
    fun addConfigListener(sectionKey: String, functionKey: String, listener: (sectionKey: String, functionKey: String) -> Unit)
    fun removeConfigListener(sectionKey: String, functionKey: String, listener: (sectionKey: String, functionKey: String) -> Unit)

    /**
     * Keeps no state of its own, and hands each listener to the delegate unchanged, so the
     * delegate sees the same reference on add and on remove.
     */
    class UtSettingConfigSource(private val delegate: UtSetting) : ConfigSource {
        override fun getConfig(sectionKey: String, functionKey: String): JsonElement? {
            return delegate.getConfig(sectionKey, functionKey)
        }

        override fun addConfigListener(sectionKey: String, functionKey: String, listener: (sectionKey: String, functionKey: String) -> Unit) {
            delegate.registerOnConfigChangeListener(sectionKey, functionKey, listener)
        }

        override fun removeConfigListener(sectionKey: String, functionKey: String, listener: (sectionKey: String, functionKey: String) -> Unit) {
            delegate.unregisterOnConfigChangeListener(sectionKey, functionKey, listener)
        }
    }

    companion object ConfigCenterHolder {
        private lateinit var instance: ConfigSource
        fun setInstance(configCenter: ConfigSource) {
            instance = configCenter
        }

        fun getInstance(): ConfigSource {
            return instance
        }

        fun get() = instance
        fun instance() = instance
        /**
         * Returns the companion object itself, so holder.getConfig(...) reaches the same stored
         * instance.
         */
        val holder get() = ConfigCenterHolder

        fun getConfig(sectionKey: String, functionKey: String) = instance.getConfig(sectionKey, functionKey)
    }
}
