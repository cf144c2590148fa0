package com.lanreza.vidmate.dex.ut.util

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Dotted-path lookups over org.json values: `getString("a.b.c", root)`, path first.
 *
 * [root] may be a JSONObject, a JSONArray or any array element. Arrays are crossed implicitly: when
 * a step meets a JSONArray, each element is tried in order and the first one for which the rest of
 * the path resolves (to a value of the wanted type) wins, so "tabs.tabRenderer.content" finds the
 * tab that has content. Nothing throws: a missing step gives "" for string getters and null for
 * object/array getters.
 */
object JsonPathUtils {

    private fun resolve(path: String, root: Any?, accept: (Any) -> Boolean): Any? =
        walk(root, path.split('.').filter { it.isNotEmpty() }, 0, accept)

    private fun walk(node: Any?, keys: List<String>, index: Int, accept: (Any) -> Boolean): Any? {
        if (node == null || node == JSONObject.NULL) return null
        if (index == keys.size) return node.takeIf(accept)
        return when (node) {
            is JSONObject -> walk(node.opt(keys[index]), keys, index + 1, accept)
            is JSONArray -> {
                for (i in 0 until node.length()) {
                    walk(node.opt(i), keys, index, accept)?.let { return it }
                }
                null
            }
            else -> null
        }
    }

    // ---------------------------------------------------------------- strings ("" when missing)

    /** The value at [path] as a string; objects and arrays give their JSON text. */
    fun getString(path: String, root: Any?): String = resolve(path, root) { true }?.toString() ?: ""

    fun getValue(path: String, root: Any?): String = getString(path, root)

    fun getStringByPath(path: String, root: Any?): String = getString(path, root)

    fun getStringValue(path: String, root: Any?): String = getString(path, root)

    fun getValueByPath(path: String, root: Any?): String = getString(path, root)

    fun findString(path: String, root: Any?): String = getString(path, root)

    fun find(path: String, root: Any?): String = getString(path, root)

    // ---------------------------------------------------------------- objects (null when missing)

    fun getObject(path: String, root: Any?): JSONObject? = resolve(path, root) { it is JSONObject } as? JSONObject

    fun getJSONObject(path: String, root: Any?): JSONObject? = getObject(path, root)

    fun getJsonObject(path: String, root: Any?): JSONObject? = getObject(path, root)

    fun getJSONObjectByPath(path: String, root: Any?): JSONObject? = getObject(path, root)

    fun getJsonObjectByPath(path: String, root: Any?): JSONObject? = getObject(path, root)

    fun getObjectByPath(path: String, root: Any?): JSONObject? = getObject(path, root)

    fun findObject(path: String, root: Any?): JSONObject? = getObject(path, root)

    /** The object under [key] in the first element of [array] that has one. */
    fun findObjectInArray(key: String, array: JSONArray?): JSONObject? = getObject(key, array)

    /** Never null: an empty JSONObject when the path is missing. */
    fun getJSONObjectFromAny(path: String, root: Any?): JSONObject = getObject(path, root) ?: JSONObject()

    // ---------------------------------------------------------------- arrays (null when missing)

    fun getArray(path: String, root: Any?): JSONArray? = resolve(path, root) { it is JSONArray } as? JSONArray

    fun getJSONArray(path: String, root: Any?): JSONArray? = getArray(path, root)

    fun getJsonArray(path: String, root: Any?): JSONArray? = getArray(path, root)

    fun getJSONArrayByPath(path: String, root: Any?): JSONArray? = getArray(path, root)

    fun getJsonArrayFromValue(path: String, root: Any?): JSONArray? = getArray(path, root)

    fun findArray(path: String, root: Any?): JSONArray? = getArray(path, root)

    // ---------------------------------------------------------------- raw text (HTML pages)

    /** The text between the first [open] and the next [close]; null when either is not found. */
    fun extractBetween(text: String?, open: String, close: String): String? =
        text?.let { StringUtils.substringBetween(it, open, close) }

    /** Same as [extractBetween], but "" instead of null. */
    fun substringBetween(text: String?, open: String, close: String): String = extractBetween(text, open, close) ?: ""

    /**
     * The JSON object literal that follows [marker], or [altMarker] when [marker] is absent (the
     * same assignment written with and without spaces around "="). Null when neither is found.
     */
    fun extractJson(text: String?, marker: String, altMarker: String): JsonSection? {
        if (text == null) return null
        for (m in arrayOf(marker, altMarker)) {
            val start = text.indexOf(m)
            if (start >= 0) return JsonSection(text.substring(start + m.length))
        }
        return null
    }

    fun findJson(text: String?, marker: String, altMarker: String): JsonSection? = extractJson(text, marker, altMarker)

    fun findSection(text: String?, marker: String, altMarker: String): JsonSection? = extractJson(text, marker, altMarker)

    /**
     * A JSON object embedded as a single-quoted JavaScript string between [open] and [close]; its
     * JavaScript escapes (\xNN, \uNNNN, \n, \', \\ …) are undone before parsing.
     */
    fun findSectionQuoted(text: String?, open: String, close: String): JsonSection? =
        extractBetween(text, open, close)?.let { JsonSection(unescapeJs(it)) }

    private fun unescapeJs(s: String): String {
        val out = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            val c = s[i]
            if (c != '\\' || i + 1 >= s.length) {
                out.append(c)
                i++
                continue
            }
            val n = s[i + 1]
            val hexLen = when (n) {
                'x' -> 2
                'u' -> 4
                else -> 0
            }
            val code = if (hexLen > 0 && i + 2 + hexLen <= s.length) {
                s.substring(i + 2, i + 2 + hexLen).toIntOrNull(16)
            } else null
            when {
                code != null -> {
                    out.append(code.toChar())
                    i += 2 + hexLen
                    continue
                }
                n == 'n' -> out.append('\n')
                n == 'r' -> out.append('\r')
                n == 't' -> out.append('\t')
                n == 'b' -> out.append('\b')
                n == 'f' -> out.append('\u000C')
                n == 'v' -> out.append('\u000B')
                n == '0' -> out.append('\u0000')
                else -> out.append(n)
            }
            i += 2
        }
        return out.toString()
    }

    @JvmStatic
    fun isNotBlank(s: String?): Boolean = !s.isNullOrBlank()

    /**
     * Text that starts with a JSON object literal; anything after the object (";", more script)
     * is ignored.
     */
    class JsonSection(private val text: String) {

        /** The parsed object, or null when the text does not start with a valid JSON object. */
        fun value(): JSONObject? = try {
            JSONTokener(text).nextValue() as? JSONObject
        } catch (e: Exception) {
            null
        }

        fun toObject(): JSONObject? = value()

        fun toJsonObject(): JSONObject? = value()
    }
}
