package com.lanreza.vidmate.dex.ut

/**
 * Build flavour flags. IS_VAN is the flavour whose host keeps the login cookies itself
 * (CookieConfig.Hooks); this build reads them from UserManager.
 */
object BuildConfig {
    const val IS_VAN = false
}
