package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Builds the action entries of parsed items: `{"type": type, "params": "<JSON string>"}`, where
 * params holds the given pairs serialized as a JSON object string (a null value is written as
 * JSON null).
 */
object ActionJsonHelper {

    fun addAction(actions: JsonArray, type: String, vararg pairs: Pair<String, String?>) =
        addAction(actions, type, encode(*pairs))

    /** Appends an action whose params string is already serialized; it is stored as given. */
    fun addAction(actions: JsonArray, type: String, params: String?) {
        actions.add(action(type, params))
    }

    fun addActions(actions: JsonArray, type: String, vararg pairs: Pair<String, String?>) = addAction(actions, type, *pairs)

    /**
     * One action object for [type] with [params] serialized as its params string; the params carry
     * the type too, where the feedback write (NotTasteReq) reads it.
     */
    fun wrap(type: String, params: JsonObject): JsonObject = action(type, params.apply { addProperty("type", type) }.toString())

    private fun action(type: String, params: String?): JsonObject = JsonObject().apply {
        addProperty("type", type)
        addProperty("params", params)
    }

    fun pairsToJson(vararg pairs: Pair<String, String?>): JsonObject = JsonObject().apply {
        pairs.forEach { addProperty(it.first, it.second) }
    }

    /** The pairs as a JSON object string. */
    fun encode(vararg pairs: Pair<String, String?>): String = pairsToJson(*pairs).toString()

    fun buildParams(vararg pairs: Pair<String, String?>): String = encode(*pairs)

    fun build(vararg pairs: Pair<String, String?>): String = encode(*pairs)
}
