package com.lanreza.vidmate.dex.ut.jsbridge

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The strings that cross the bridge. A value goes as a wrapped JSON text, {"data": value}, so any
 * JSON value (null, a number, a string) travels as one string; a failure goes as
 * {"error": {"name": .., "message": ..}}.
 */
object JsonUtil {
    fun toJsonArray(c: Collection<String>): JsonArray = JsonArray().apply { c.forEach { add(it) } }

    /** The value of a wrapped text; a text without "data" gives JsonNull. */
    fun unwrapData(s: String): JsonElement {
        val wrapped = JsonParser.parseString(s)
        return (wrapped as? JsonObject)?.get("data") ?: JsonNull.INSTANCE
    }

    fun wrapResult(r: JsonElement?): String = JsonObject().apply { add("data", r ?: JsonNull.INSTANCE) }.toString()

    fun wrapError(e: Exception): String = JsonObject().apply {
        add("error", JsonObject().apply {
            addProperty("name", e.javaClass.simpleName)
            addProperty("message", e.message)
        })
    }.toString()
}
