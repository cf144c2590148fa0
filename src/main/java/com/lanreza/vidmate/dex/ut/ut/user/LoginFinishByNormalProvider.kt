package com.lanreza.vidmate.dex.ut.ut.user

import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.getString

/**
 * Common users log in to the successfully jumped URL
 *
 * The default value is "https://m.youtube.com/?noapp=1"
 */
object LoginFinishByNormalProvider : () -> String {
    private const val DEF_LOGIN_FINISH_BY_NORMAL = "https://m.youtube.com/?noapp=1"


    /**
     * The config is looked up on each call rather than cached here.
     */
    override fun invoke(): String =
        ConfigSource.get().getConfig("account", "login_finish")
            ?.asJsonObject
            .getString("login_finish_by_normal", DEF_LOGIN_FINISH_BY_NORMAL)
}
