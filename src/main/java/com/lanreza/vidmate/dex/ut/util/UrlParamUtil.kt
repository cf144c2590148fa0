/*
 * Reads the list, index and v query parameters from URL strings with Android's Uri. It returns ""
 * or 0 when the input is empty, lacks the marker text, or lacks the parameter.
 */
package com.lanreza.vidmate.dex.ut.util

import android.net.Uri
import android.text.TextUtils

object UrlParamUtil {
fun getPlaylistId(inputUrl: String?): String {
    // 没有查询字段的url,或为空，则返回空字符串
    if (inputUrl.isNullOrEmpty()) {
        return ""
    }

    // A URL containing only "playlist=" also passes this test; getQueryParameter then finds no
    // list key and the result is "".
    if (inputUrl!!.contains("list=")) {
        val uri = Uri.parse(inputUrl)
        return uri.getQueryParameter("list") ?: ""
    }

    return ""
}

fun getPlaylistIndex(inputUrl: String?): Int {
    if (inputUrl.isNullOrEmpty()) {
        return 0
    }

    if (inputUrl!!.contains("list=") && inputUrl.contains("index=")) {
        val uri = Uri.parse(inputUrl)
        // For example, "?list=a&index=3" gives 3, and a non-numeric index gives 0.
        return uri.getQueryParameter("index")?.toIntOrNull() ?: 0
    }

    return 0
}


fun getVideoId(inputUrl: String?): String {
    // 没有查询字段的url,或为空，则返回空字符串
    if (TextUtils.isEmpty(inputUrl)) {
        return ""
    }

    if (inputUrl!!.contains("v=")) {
        val uri = Uri.parse(inputUrl)
        return uri.getQueryParameter("v") ?: ""
    }

    return ""
}
}
