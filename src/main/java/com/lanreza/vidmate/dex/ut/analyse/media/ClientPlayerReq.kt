package com.lanreza.vidmate.dex.ut.analyse.media

import android.util.Base64
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.UrlParamUtil
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import kotlin.text.Charsets

class ClientPlayerReq: AbsReq() {
    var proguardGKey: String = ""

    val clientPlayerUrl: String

    init {
        // The key is stored Base64-encoded with every char shifted up by one
        val str = "Qkp7YlR6QjlmaltuTjJHYkVXa1N6LmVnM0xVelJgd3tgelpONDp4"
        val decodeBtyes = Base64.decode(str, Base64.NO_WRAP)
        val decodeStr = decodeBtyes.toString(Charsets.UTF_8)

        val sb = StringBuilder()

        for (i in decodeStr.indices) {
            val c = decodeStr[i]
            // This runs after the Base64 decode and undoes the shift one char at a time.
            sb.append(c.minus(1))
        }

        proguardGKey = sb.toString()

        // The key is built once in init, so clientPlayerUrl stays the same for the life of the
        // instance.
        clientPlayerUrl = "https://youtubei.googleapis.com/youtubei/v1/player?key=$proguardGKey&prettyPrint=false"
    }

    /**
     * Every request is a POST to the same URL. Per-request data comes only from createExtraParam.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(clientPlayerUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val urlStr = JsonUtils.getString(requestParam, "url")
        val videoId = UrlParamUtil.getVideoId(urlStr)

        payload.put("originalUrl", urlStr)
        rootMap.put("videoId", videoId)

        rootMap.put("racyCheckOk", false)
        rootMap.put("contentCheckOk", false)

        // The client properties are nested under context.client. hl and gl are read from the
        // request params.
        val clientProp = JsonObject()
        clientProp.addProperty("hl", RequestParamHelper.getHl(requestParam))
        clientProp.addProperty("clientName", "ANDROID")
        clientProp.addProperty("gl", RequestParamHelper.getGl(requestParam))
        clientProp.addProperty("clientVersion", "17.10.35")
        clientProp.addProperty("platform", "MOBILE")

        val contextProp = JsonObject()
        contextProp.add("client", clientProp)
        rootMap.put("context", contextProp)
    }
}
