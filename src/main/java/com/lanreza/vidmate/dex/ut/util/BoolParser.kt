package com.lanreza.vidmate.dex.ut.util

/**
 * Lenient parsing of text read from a response; anything missing or unparsable gives the default.
 */
object BoolParser {

    /** "true" / "false" in any case (surrounding blanks ignored); [def] for anything else. */
    fun parse(s: String?, def: Boolean): Boolean = when (s?.trim()?.lowercase()) {
        "true" -> true
        "false" -> false
        else -> def
    }

    fun parseBoolean(s: String?, def: Boolean): Boolean = parse(s, def)

    fun parseInt(s: String?, def: Int): Int = s?.trim()?.toIntOrNull() ?: def

    fun parseLong(s: String?, def: Long): Long = s?.trim()?.toLongOrNull() ?: def
}
