package com.lanreza.vidmate.dex.ut.util

object JsonTypeUtils {

    /** [value] as [type], or null when it is null or of another type. */
    fun <T> cast(value: Any?, type: Class<T>): T? = if (type.isInstance(value)) type.cast(value) else null
}
