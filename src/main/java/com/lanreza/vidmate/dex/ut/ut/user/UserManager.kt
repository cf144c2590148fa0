package com.lanreza.vidmate.dex.ut.ut.user

import android.webkit.CookieManager

/**
 * The signed-in user: the login page runs in the host's WebView, whose cookie store then holds the
 * user's YouTube cookies.
 */
object UserManager {
    fun getCookie(): String? = CookieManager.getInstance().getCookie("https://www.youtube.com")
}
