package com.lanreza.vidmate.dex.ut.ut.user

import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.getString

/**
 * Channel users log in successfully to the jumped URL
 *
 * The default value is "https://m.youtube.com/?mode=identity_prompt&next=%2F&noapp=1"
 */
object LoginFinishByChannelProvider : () -> String {
    /**
     * next=%2F is the percent-encoded path "/".
     */
    private const val DEF_LOGIN_FINISH_BY_CHANNEL =
        "https://m.youtube.com/?mode=identity_prompt&next=%2F&noapp=1"


    /**
     * Reads the same account/login_finish config as the other providers here; only the key and
     * default differ.
     */
    override fun invoke(): String =
        ConfigSource.get().getConfig("account", "login_finish")
            ?.asJsonObject
            .getString("login_finish_by_channel", DEF_LOGIN_FINISH_BY_CHANNEL)
}
