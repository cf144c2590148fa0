// Stand-in for the host's UtSetting (remote settings): answers from a JSON settings map
// {section: {function: value}} and tells the listeners of a key when set changes it.
package com.lanreza.vidmate.repo.ut.standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.support.UtSetting

class MapSetting(private val settings: JsonObject = JsonObject()) : UtSetting {
    private val listeners = mutableMapOf<Pair<String, String>, MutableList<(String, String) -> Unit>>()

    override fun getConfig(sectionKey: String, functionKey: String): JsonElement? =
        settings.getAsJsonObject(sectionKey)?.get(functionKey)

    fun set(sectionKey: String, functionKey: String, value: JsonElement) {
        val section = settings.getAsJsonObject(sectionKey) ?: JsonObject().also { settings.add(sectionKey, it) }
        section.add(functionKey, value)
        listeners[sectionKey to functionKey]?.toList()?.forEach { it(sectionKey, functionKey) }
    }

    override fun registerOnConfigChangeListener(sectionKey: String, functionKey: String, listener: (String, String) -> Unit) {
        listeners.getOrPut(sectionKey to functionKey) { mutableListOf() }.add(listener)
    }

    override fun unregisterOnConfigChangeListener(sectionKey: String, functionKey: String, listener: (String, String) -> Unit) {
        listeners[sectionKey to functionKey]?.remove(listener)
    }
}
