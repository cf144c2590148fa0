package com.lanreza.vidmate.dex.ut.util

import java.net.URLDecoder
import java.util.regex.Pattern

object ParseUtil {

    /**
     * Group 1 of the first match of pattern in text, or null when the match has no group 1 value.
     * Throws IllegalStateException when nothing matches, so callers can fall back in a catch.
     */
    fun matchFirst(pattern: String, text: String): String? {
        val matcher = Pattern.compile(pattern).matcher(text)
        if (!matcher.find()) throw IllegalStateException("no match for pattern: $pattern")
        return if (matcher.groupCount() >= 1) matcher.group(1) else matcher.group()
    }

    /**
     * Like matchFirst, but returns null instead of throwing when nothing matches.
     */
    fun findMatch(pattern: String, text: String): String? {
        return try {
            matchFirst(pattern, text)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Splits "a=1&b=x%3Dy" into a map of URL-decoded keys and values ("b" -> "x=y"). A pair without
     * "=" maps to "", and a later duplicate key replaces the earlier one.
     */
    fun parseQueryString(query: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            map[key] = value
        }
        return map
    }
}
