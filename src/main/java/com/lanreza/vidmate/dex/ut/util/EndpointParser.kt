package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Turns an endpoint that was stored as a JSON string (in params, nextPage, initPage …) back into a
 * JsonObject. Accepts the string itself, a JSON string primitive or an object that is already
 * parsed; anything null, blank, invalid or not an object gives null.
 */
object EndpointParser {

    fun parse(src: Any?): JsonObject? = when (src) {
        null -> null
        is JsonObject -> src
        is JsonPrimitive -> if (src.isString) parseText(src.asString) else null
        is JsonElement -> null
        else -> parseText(src.toString())
    }

    fun resolve(src: Any?): JsonObject? = parse(src)

    fun getEndpoint(src: Any?): JsonObject? = parse(src)

    private fun parseText(text: String): JsonObject? {
        if (text.isBlank()) return null
        return try {
            JsonParser.parseString(text) as? JsonObject
        } catch (e: Exception) {
            null
        }
    }

    /** Same as [EndpointParser.parse], under the names some callers use. */
    object EndpointResolver {

        fun resolve(src: Any?): JsonObject? = EndpointParser.parse(src)

        fun parse(src: Any?): JsonObject? = EndpointParser.parse(src)
    }
}
