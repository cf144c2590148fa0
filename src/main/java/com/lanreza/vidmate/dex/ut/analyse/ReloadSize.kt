package com.lanreza.vidmate.dex.ut.analyse

/**
 * Counts how many times in a row channel.home has followed a redirect, so a page that keeps
 * redirecting stops after a few hops.
 */
object ReloadSize {
    private const val MAX_CHANNEL_HOME_RELOAD = 3

    private var channelHomeCount = 0

    /** True, and counts one more hop, while fewer than the limit have been taken. */
    @Synchronized
    fun channelHomeHasReload(): Boolean {
        if (channelHomeCount >= MAX_CHANNEL_HOME_RELOAD) return false
        channelHomeCount++
        return true
    }

    @Synchronized
    fun resetChannelHomeCount() {
        channelHomeCount = 0
    }
}
