/*
 * Builds the small JSON answers for business-support calls. Three methods read an id from the
 * request parameters, pass it to the matching UrlBuilder method and return the result under
 * channelUrl, playlistUrl or videoUrl. isKidSignIn wraps HomePageHelper's flag instead.
 * PBusinessSupportRequest picks one of these by the request's method name and serializes the
 * object it returns.
 */
package com.lanreza.vidmate.dex.ut.analyse.business_support.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder

object BusinessSupportHelper {

    @JvmStatic
    fun getChannelUrlById(requestParam: JsonObject): JsonObject {
        val channelId = JsonUtils.getString(requestParam, "channelId")
        val channelUrl = UrlBuilder.buildChannelUrl(channelId)
        val jsonObject = JsonObject()
        jsonObject.addProperty("channelUrl", channelUrl)
        return jsonObject
    }

    @JvmStatic
    fun getPlaylistUrlById(requestParam: JsonObject): JsonObject {
        val playListId = JsonUtils.getString(requestParam, "playlistId")
        val playlistUrl = UrlBuilder.buildPlaylistUrl(playListId)
        val jsonObject = JsonObject()
        jsonObject.addProperty("playlistUrl", playlistUrl)
        return jsonObject
    }

    @JvmStatic
    fun getVideoUrlById(requestParam: JsonObject): JsonObject {
        val videoId = JsonUtils.getString(requestParam, "videoId")
        val videoUrl = UrlBuilder.buildVideoUrl(videoId)
        val jsonObject = JsonObject()
        jsonObject.addProperty("videoUrl", videoUrl)
        return jsonObject
    }

    @JvmStatic
    fun isKidSignIn(): JsonObject {
        // Each call builds a new single-property object, so callers may add to it without
        // affecting later calls.
        val isKidSignIn = HomePageHelper.isKidSignIn()
        val jsonObject = JsonObject()
        jsonObject.addProperty("isKidSignIn", isKidSignIn)
        return jsonObject
    }
}
