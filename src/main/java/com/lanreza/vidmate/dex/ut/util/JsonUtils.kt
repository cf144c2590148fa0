package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Null-safe readers over Gson (JsonObject/JsonArray) and org.json (JSONObject/JSONArray) values.
 *
 * Nothing here throws on a null object, a missing key, JSON null or a value of the wrong type:
 * strings fall back to "", numbers to 0, booleans to false and objects/arrays to null, unless the
 * caller passes a default. A nested object or array read as a string gives its JSON text.
 */
@OptIn(ExperimentalContracts::class)
object JsonUtils {

    // ---------------------------------------------------------------- elements

    /** The value under [key]; null when [obj] is null or the key is absent or JSON null. */
    @JvmStatic
    fun getJsonElement(obj: JsonObject?, key: String?): JsonElement? =
        obj?.get(key)?.takeUnless { it.isJsonNull }

    /** The raw element, so an object or array value stays nested when put into a request body. */
    @JvmStatic
    fun getValue(obj: JsonObject?, key: String): JsonElement? = getJsonElement(obj, key)

    @JvmStatic
    fun optValue(obj: JsonObject?, key: String): JsonElement? = getJsonElement(obj, key)

    @JvmStatic
    fun getRaw(obj: JsonObject?, key: String): JsonElement? = getJsonElement(obj, key)

    /**
     * The object under [key]. A string value holding a serialized JSON object (as endpoints and
     * params are usually stored) is parsed; any other value gives null.
     */
    @JvmStatic
    fun getJsonObject(obj: JsonObject?, key: String): JsonObject? =
        when (val value = getJsonElement(obj, key)) {
            is JsonObject -> value
            is JsonPrimitive -> if (value.isString) EndpointParser.parse(value.asString) else null
            else -> null
        }

    @JvmStatic
    fun getObject(obj: JsonObject?, key: String): JsonObject? = getJsonObject(obj, key)

    @JvmStatic
    fun getJsonArray(obj: JsonObject?, key: String?): JsonArray? = getJsonElement(obj, key) as? JsonArray

    @JvmStatic
    fun getArray(obj: JsonObject?, key: String): JsonArray? = getJsonArray(obj, key)

    // ---------------------------------------------------------------- strings

    private fun text(value: JsonElement?): String? = when {
        value == null || value.isJsonNull -> null
        value is JsonPrimitive -> value.asString
        else -> value.toString()
    }

    private fun text(value: Any?): String? =
        if (value == null || value == JSONObject.NULL) null else value.toString()

    /** The value under [key] as a string; "" when missing or JSON null. */
    @JvmStatic
    fun getString(obj: JsonObject?, key: String): String = text(getJsonElement(obj, key)) ?: ""

    @JvmStatic
    fun getString(obj: JSONObject?, key: String): String = text(obj?.opt(key)) ?: ""

    /** [def] when the value is missing, JSON null or empty. */
    @JvmStatic
    fun getString(obj: JsonObject?, key: String, def: String): String = getString(obj, key).ifEmpty { def }

    /** Same as the non-null form, for a `null` default. */
    @JvmStatic
    @JvmName("getStringOrNull")
    fun getString(obj: JsonObject?, key: String, def: String?): String? = getString(obj, key).ifEmpty { def }

    /** Lets `import …JsonUtils.getString` callers write `obj.getString("key")`. */
    @JvmName("getStringExt")
    fun JsonObject?.getString(key: String): String = getString(this, key)

    @JvmStatic
    fun getStringValue(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun getStringField(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun getStringIgnoreError(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun getElement(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun getAsString(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun getAsString(obj: JsonObject?, key: String, def: String): String = getString(obj, key, def)

    @JvmStatic
    fun optString(obj: JsonObject?, key: String): String = getString(obj, key)

    @JvmStatic
    fun optString(obj: JSONObject?, key: String): String = getString(obj, key)

    /** Writes [value] under [key] and returns it. */
    @JvmStatic
    fun putString(obj: JsonObject?, key: String, value: String): String {
        obj?.addProperty(key, value)
        return value
    }

    // ---------------------------------------------------------------- numbers and booleans

    @JvmStatic
    fun getInt(obj: JsonObject?, key: String): Int = getInt(obj, key, 0)

    @JvmStatic
    fun getInt(obj: JsonObject?, key: String, def: Int): Int =
        getLong(obj, key, def.toLong()).takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt() ?: def

    @JvmStatic
    fun optInt(obj: JsonObject?, key: String, def: Int): Int = getInt(obj, key, def)

    @JvmStatic
    fun optInt(obj: JSONObject?, key: String, def: Int): Int = obj?.optInt(key, def) ?: def

    @JvmStatic
    fun getLong(obj: JsonObject?, key: String): Long = getLong(obj, key, 0L)

    /** A number, or a string holding one; [def] otherwise. */
    @JvmStatic
    fun getLong(obj: JsonObject?, key: String, def: Long): Long {
        val value = getJsonElement(obj, key) as? JsonPrimitive ?: return def
        if (value.isBoolean) return def
        return value.asString.trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: def
    }

    @JvmStatic
    fun getBoolean(obj: JsonObject?, key: String): Boolean = getBoolean(obj, key, false)

    /** A JSON boolean, or the string "true"/"false" in any case; [def] otherwise. */
    @JvmStatic
    fun getBoolean(obj: JsonObject?, key: String, def: Boolean): Boolean =
        BoolParser.parse(text(getJsonElement(obj, key) as? JsonPrimitive), def)

    @JvmStatic
    fun getBoolean(obj: JSONObject?, key: String): Boolean = optBoolean(obj, key, false)

    @JvmStatic
    fun optBoolean(obj: JSONObject?, key: String, def: Boolean): Boolean = obj?.optBoolean(key, def) ?: def

    // ---------------------------------------------------------------- emptiness (null counts as empty)

    @JvmStatic
    fun isEmpty(obj: JsonObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return obj == null || obj.size() == 0
    }

    @JvmStatic
    fun isEmpty(array: JsonArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return array == null || array.size() == 0
    }

    @JvmStatic
    fun isEmpty(obj: JSONObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return obj == null || obj.length() == 0
    }

    @JvmStatic
    fun isEmpty(array: JSONArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return array == null || array.length() == 0
    }

    @JvmStatic
    fun isNotEmpty(obj: JsonObject?): Boolean {
        contract { returns(true) implies (obj != null) }
        return !isEmpty(obj)
    }

    @JvmStatic
    fun isNotEmpty(array: JsonArray?): Boolean {
        contract { returns(true) implies (array != null) }
        return !isEmpty(array)
    }

    @JvmStatic
    fun isNotEmpty(array: JSONArray?): Boolean {
        contract { returns(true) implies (array != null) }
        return !isEmpty(array)
    }

    @JvmStatic
    fun isNullOrEmpty(obj: JSONObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isNullOrEmpty(array: JSONArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return isEmpty(array)
    }

    @JvmStatic
    fun isEmptyArray(array: JSONArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return isEmpty(array)
    }

    @JvmStatic
    fun isEmptyJSONArray(array: JSONArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return isEmpty(array)
    }

    @JvmStatic
    fun isNotEmptyArray(array: JSONArray?): Boolean {
        contract { returns(true) implies (array != null) }
        return !isEmpty(array)
    }

    @JvmStatic
    fun hasItems(array: JSONArray?): Boolean {
        contract { returns(true) implies (array != null) }
        return !isEmpty(array)
    }

    @JvmStatic
    fun isArrayEmpty(array: JsonArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return isEmpty(array)
    }

    @JvmStatic
    fun isArrayNullOrEmpty(array: JsonArray?): Boolean {
        contract { returns(false) implies (array != null) }
        return isEmpty(array)
    }

    @JvmStatic
    fun isEmptyObject(obj: JsonObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isEmptyObject(obj: JSONObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isObjectEmpty(obj: JsonObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isEmptyJson(obj: JsonObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isJsonNullOrEmpty(obj: JSONObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return isEmpty(obj)
    }

    @JvmStatic
    fun isNull(obj: JSONObject?): Boolean {
        contract { returns(false) implies (obj != null) }
        return obj == null
    }

    // ---------------------------------------------------------------- array length (0 for null)

    @JvmStatic
    fun length(array: JSONArray?): Int = array?.length() ?: 0

    @JvmStatic
    fun size(array: JSONArray?): Int = length(array)

    @JvmStatic
    fun lengthOf(array: JSONArray?): Int = length(array)

    @JvmStatic
    fun arrayLength(array: JSONArray?): Int = length(array)

    @JvmStatic
    fun getLength(array: JSONArray?): Int = length(array)

    // ---------------------------------------------------------------- serialization

    /** The JSON text of [obj] ("{}" when empty), or "" for null. */
    @JvmStatic
    fun toJsonString(obj: JsonObject?): String = obj?.toString() ?: ""

    @JvmStatic
    fun toJsonString(obj: JSONObject?): String = obj?.toString() ?: ""

    @JvmStatic
    fun toJson(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun encode(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun convert(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun nextPage(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun getNextPage(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun getContinuation(obj: JsonObject?): String = toJsonString(obj)

    @JvmStatic
    fun getContinuationToken(obj: JsonObject?): String = toJsonString(obj)

    /** [obj] converted to a Gson object; null when it is null. */
    @JvmStatic
    fun toJsonObject(obj: JSONObject?): JsonObject? = obj?.let { EndpointParser.parse(it.toString()) }
}
