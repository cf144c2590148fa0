package com.lanreza.vidmate.dex.ut.util

import android.util.Log

/**
 * Logs through android.util.Log. A message is formatted with String.format only when args are
 * given. The tag factories all return the same kind of TaggedLogger.
 */
object Logger {
    private val default = TaggedLogger("ytb")

    @JvmStatic fun tag(tag: String) = TaggedLogger(tag)
    @JvmStatic fun getLogger(tag: String) = tag(tag)
    @JvmStatic fun withTag(tag: String) = tag(tag)
    @JvmStatic fun create(tag: String) = tag(tag)
    @JvmStatic fun from(tag: String) = tag(tag)
    @JvmStatic fun forTag(tag: String) = tag(tag)
    @JvmStatic fun get(tag: String) = tag(tag)

    @JvmStatic fun log(msg: String, vararg args: Any?) = default.log(msg, *args)
    @JvmStatic fun logError(msg: String, vararg args: Any?) = default.error(msg, *args)
    @JvmStatic fun debug(msg: String, vararg args: Any?) = default.debug(msg, *args)
    @JvmStatic fun d(msg: String, vararg args: Any?) = default.debug(msg, *args)
    @JvmStatic fun error(msg: String, vararg args: Any?) = default.error(msg, *args)
    @JvmStatic fun error(t: Throwable, msg: String) = default.error(t, msg)
    @JvmStatic fun logThrowable(t: Throwable, msg: String) = default.error(t, msg)

    /** Reports a throwable to the log with its stack trace. */
    @JvmStatic fun report(t: Throwable) = default.error(t, "report")

    class TaggedLogger(private val tag: String) {
        private fun format(msg: String, args: Array<out Any?>) = if (args.isEmpty()) msg else String.format(msg, *args)

        fun debug(msg: String, vararg args: Any?) { Log.d(tag, format(msg, args)) }
        fun d(msg: String, vararg args: Any?) = debug(msg, *args)
        fun log(msg: String, vararg args: Any?) = debug(msg, *args)
        fun info(msg: String, vararg args: Any?) { Log.i(tag, format(msg, args)) }
        fun warn(msg: String, vararg args: Any?) { Log.w(tag, format(msg, args)) }
        fun error(msg: String, vararg args: Any?) { Log.e(tag, format(msg, args)) }
        fun e(msg: String, vararg args: Any?) = error(msg, *args)
        fun error(t: Throwable, msg: String = "", vararg args: Any?) { Log.e(tag, format(msg, args), t) }
        fun e(t: Throwable, msg: String = "") = error(t, msg)
        fun logException(t: Throwable) = error(t)
    }
}
