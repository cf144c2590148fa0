package com.lanreza.vidmate.dex.ut.util

import java.net.URLEncoder

object FormEncoder {

    /**
     * An application/x-www-form-urlencoded body: "k1=v1&k2=v2" in the map's order, with keys and
     * values URL-encoded. A null value is sent as an empty string.
     */
    @JvmStatic
    fun encode(params: Map<String, String?>): String {
        return params.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value ?: "", "UTF-8")
        }
    }
}
