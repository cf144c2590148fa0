package com.lanreza.vidmate.dex.ut.util

/**
 * The desktop Chrome on macOS that the default web payload describes.
 */
object UserAgent {
    @JvmStatic
    fun build() = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) " +
        "Chrome/87.0.4280.88 Safari/537.36"

    @JvmStatic
    fun getUserAgent() = build()
}
