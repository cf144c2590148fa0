package com.lanreza.vidmate.dex.ut.util

import android.content.Context

/**
 * The host's Context, set once by the plug-in's init.
 */
object AppContext {
    @JvmStatic
    var context: Context? = null
}
