package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONArray

// Extension forms of the JsonUtils readers; same null-safe rules ("" / 0 / false when missing).

fun JsonObject?.getString(key: String): String = JsonUtils.getString(this, key)

fun JsonObject?.getString(key: String, def: String): String = JsonUtils.getString(this, key, def)

@JvmName("getStringOf")
fun getString(obj: JsonObject?, key: String): String = JsonUtils.getString(obj, key)

fun JsonObject?.str(key: String): String = JsonUtils.getString(this, key)

fun JsonObject?.optString(key: String): String = JsonUtils.getString(this, key)

fun JsonObject?.getInt(key: String): Int = JsonUtils.getInt(this, key)

fun JsonObject?.getInt(key: String, def: Int): Int = JsonUtils.getInt(this, key, def)

fun JsonObject?.optInt(key: String): Int = JsonUtils.getInt(this, key)

fun JsonObject?.optLong(key: String): Long = JsonUtils.getLong(this, key)

fun JsonObject?.optLong(key: String, def: Long): Long = JsonUtils.getLong(this, key, def)

fun JsonObject?.getBoolean(key: String): Boolean = JsonUtils.getBoolean(this, key)

fun JsonObject?.getBoolean(key: String, def: Boolean): Boolean = JsonUtils.getBoolean(this, key, def)

fun JsonObject?.optBoolean(key: String): Boolean = JsonUtils.getBoolean(this, key)

fun JsonObject?.getJsonValue(key: String): JsonElement? = JsonUtils.getJsonElement(this, key)

fun JSONArray?.isNotEmpty(): Boolean = JsonUtils.isNotEmpty(this)

fun isEmptyArray(array: JSONArray?): Boolean = JsonUtils.isEmptyArray(array)
