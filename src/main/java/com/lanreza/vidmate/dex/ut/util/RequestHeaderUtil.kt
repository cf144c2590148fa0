package com.lanreza.vidmate.dex.ut.util

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.BuildConfig
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.dex.ut.cookie.CookieConfig
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.ut.user.UserManager

object RequestHeaderUtil {
private val USER_AGENT: String = UserAgent.build()
/**
 * Takes the text between the first "Chrome/" and the next dot, so a user agent containing
 * "Chrome/7.1.2" gives "7". The user agent must contain "Chrome/", or loading this object fails.
 */
private val CHROME_VERSION: String = USER_AGENT.split("Chrome/").get(1).split(".").get(0)
/**
 * Replaced on every buildWebPageHeaders call with that request's variableContent, or with an empty
 * object when the request has none.
 */
private var wwwVariableContent = JsonObject()
private var musicVariableContent = JsonObject()

/**
 * The JvmName avoids a JVM signature clash between this property's getter and the explicit
 * getUserAgent function below.
 */
@get:JvmName("userAgentValue")
val userAgent: String
    get() = USER_AGENT

fun getUserAgent() = userAgent

/**
 * Returns the document-style headers with a wildcard accept and two extra flags, and adds no auth
 * or shared helper headers.
 */
fun getServiceWorkerHeaders(requestParam: JsonObject): Map<String, String> {
    val headers: MutableMap<String, String> = buildWebPageHeaders(requestParam)
    headers["service-worker-navigation-preload"] = "true"
    headers["x-youtube-csoc"] = "1"
    headers["accept"] = "*/*"
    return headers
}

fun getWebHeaders(requestParam: JsonObject): Map<String, String> {
    return buildWebPageHeaders(requestParam)
}

private fun buildMusicPageHeaders(requestParam: JsonObject): MutableMap<String, String> {
    musicVariableContent = JsonUtils.getJsonObject(requestParam, "variableContent") ?: JsonObject()

    val language = RequestParamHelper.getLanguage(requestParam)
    val region = RequestParamHelper.getRegion(requestParam)
    val headers = HashMap<String, String>()
    headers["authority"] = "music.youtube.com"
    headers["sec-ch-ua"] = "\" Not A;Brand\";v=\"99\", \"Chromium\";v=\"" + CHROME_VERSION + "\", \"Google Chrome\";v=\"" + CHROME_VERSION + "\""
    headers["sec-ch-ua-mobile"] = "?0"
    headers["upgrade-insecure-requests"] = "1"
    headers["user-agent"] = USER_AGENT
    headers["accept"] = "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
    headers["sec-fetch-site"] = "none"
    headers["sec-fetch-mode"] = "navigate"
    headers["sec-fetch-user"] = "?1"
    headers["sec-fetch-dest"] = "document"
    headers["accept-language"] = language + "," + region + ";q=0.9"
    headers["cookie"] = buildCookieHeader(requestParam, musicVariableContent)
    return headers
}

fun getMusicPageHeaders(requestParam: JsonObject): Map<String, String> {
    return buildMusicPageHeaders(requestParam)
}

fun getSpfHeaders(requestParam: JsonObject): Map<String, String> {
    return getSpfHeadersFull(requestParam)
}

/**
 * The order sets precedence: id token headers go in first, so the fixed values below override any
 * key they share. commonHeader entries and then videoDetailHeader entries override everything
 * before them.
 */
fun getSpfHeadersFull(requestParam: JsonObject): Map<String, String> {
    val headers = buildWebPageHeaders(requestParam)
    addIdTokenHeaders(headers, requestParam)
    headers["x-youtube-csoc"] = "1"
    headers["sec-fetch-dest"] = "empty"
    headers["sec-fetch-mode"] = "navigate"
    headers["sec-fetch-site"] = "same-origin"
    headers["content-type"] = "application/json"
    headers["x-spf-previous"] = "https://www.youtube.com/"
    headers["x-spf-referer"] = "https://www.youtube.com/"
    headers["referer"] = "https://www.youtube.com/"
    headers["accept"] = "*/*"
    for (key in HomePageHelper.commonHeader.keySet()) {
        headers[key] = JsonUtils.getString(HomePageHelper.commonHeader, key)
    }
    for (key in HomePageHelper.videoDetailHeader.keySet()) {
        headers[key] = JsonUtils.getString(HomePageHelper.videoDetailHeader, key)
    }
    return headers
}

/**
 * Precedence runs fixed values, then extraHeader, then commonHeader entries, then auth headers,
 * each overriding earlier keys of the same name. Auth goes last and reads the wwwVariableContent
 * that the build call above just set.
 */
fun getApiHeaders(requestParam: JsonObject, extraHeader: Map<String, String>): Map<String, String> {
    val headers: MutableMap<String, String> = buildWebPageHeaders(requestParam)
    headers["content-type"] = "application/json"
    headers["accept"] = "*/*"
    headers["origin"] = "https://www.youtube.com"
    headers["sec-fetch-site"] = "same-origin"
    headers["sec-fetch-mode"] = "same-origin"
    headers["sec-fetch-dest"] = "empty"
    headers["referer"] = "https://www.youtube.com/"
    headers.putAll(extraHeader)
    for (key in HomePageHelper.commonHeader.keySet()) {
        headers[key] = JsonUtils.getString(HomePageHelper.commonHeader, key)
    }
    addWebAuthHeaders(headers, requestParam)
    return headers
}

/**
 * Acts only for logged-in requests. It copies the "header" object from the stored music
 * variableContent, then authuserHeader entries, which win on key clashes. It needs
 * buildMusicPageHeaders to have stored musicVariableContent for this request.
 */
fun addMusicAuthHeaders(headers: MutableMap<String, String>, requestParam: JsonObject) {
    if (RequestParamHelper.isLoggedIn(requestParam)) {
        headers["x-origin"] = "https://music.youtube.com"
        val authorization = JsonUtils.getJsonObject(musicVariableContent, "header")
        if (authorization != null) {
            for (key in authorization.keySet()) {
                headers[key] = JsonUtils.getString(authorization, key)
            }
        }
        val authuserHeader = MusicHomePageHelper.authuserHeader
        for (key in authuserHeader.keySet()) {
            headers[key] = JsonUtils.getString(authuserHeader, key)
        }
    }
}

private fun addIdTokenHeaders(headers: MutableMap<String, String>, requestParam: JsonObject) {
    if (RequestParamHelper.isLoggedIn(requestParam)) {
        val idTokenHeader = HomePageHelper.idTokenHeader
        for (key in idTokenHeader.keySet()) {
            headers[key] = JsonUtils.getString(idTokenHeader, key)
        }
    }
}

/**
 * Uses the same precedence as getApiHeaders: fixed values, then extraHeader, then
 * MusicHomePageHelper.commonHeader, then auth headers.
 */
fun getMusicApiHeaders(requestParam: JsonObject, extraHeader: Map<String, String>): Map<String, String> {
    val headers: MutableMap<String, String> = buildMusicPageHeaders(requestParam)
    headers["content-type"] = "application/json"
    headers["accept"] = "*/*"
    headers["origin"] = "https://music.youtube.com"
    headers["sec-fetch-site"] = "same-origin"
    headers["sec-fetch-mode"] = "same-origin"
    headers["sec-fetch-dest"] = "empty"
    headers["referer"] = "https://music.youtube.com/"
    headers.putAll(extraHeader)
    for (key in MusicHomePageHelper.commonHeader.keySet()) {
        headers[key] = JsonUtils.getString(MusicHomePageHelper.commonHeader, key)
    }
    addMusicAuthHeaders(headers, requestParam)
    return headers
}

private fun buildWebPageHeaders(requestParam: JsonObject): MutableMap<String, String> {
    wwwVariableContent = JsonUtils.getJsonObject(requestParam, "variableContent") ?: JsonObject()
    val language = RequestParamHelper.getLanguage(requestParam)
    val region = RequestParamHelper.getRegion(requestParam)
    val headers = HashMap<String, String>()
    headers["authority"] = "www.youtube.com"
    headers["upgrade-insecure-requests"] = "1"
    headers["user-agent"] = USER_AGENT
    headers["sec-ch-ua"] = "\";Not\\\\A\\\"Brand\";v=\"99\", \"Chromium\";v=\"" + CHROME_VERSION + "\""
    headers["sec-ch-ua-mobile"] = "?0"
    headers["accept"] = "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
    headers["sec-fetch-site"] = "none"
    headers["sec-fetch-mode"] = "navigate"
    headers["sec-fetch-user"] = "?1"
    headers["sec-fetch-dest"] = "document"
    // For example, language en and region US give "en,US;q=0.9".
    headers["accept-language"] = language + "," + region + ";q=0.9"
    headers["cookie"] = buildCookieHeader(requestParam, wwwVariableContent)
    return headers
}

/**
 * Picks one base cookie string. A non-empty override entry replaces the default, and a login
 * cookie replaces either one when the request is logged in and a cookie exists. The base pairs go
 * into an insertion-ordered map. variableContent.cookie entries and then the request's own
 * "cookie" string overwrite entries by name, and each key keeps its first position. For example,
 * base "SID=a; X=1", variable cookie {SID: b} and request cookie "Y=2" give "SID=b; X=1; Y=2".
 */
private fun buildCookieHeader(requestParam: JsonObject, variableContent: JsonObject): String {
    // default UA cookie
    var defaultCookie = UserAgentConfig.getInstance().getDefaultUserAgent()
    // other UA
    if (RequestParamHelper.hasOverrideKey(requestParam)) {
        var otherCookie = UserAgentConfig.getInstance().getUserAgentOverrides()[RequestParamHelper.getOverrideKey(requestParam)]
        if (otherCookie != null && otherCookie.isNotEmpty()) defaultCookie = otherCookie
    }
    // IS_VAN builds get the cookie from the provider lambda, which may be unset and so give null;
    // other builds read UserManager.
    val loginCookie = if (BuildConfig.IS_VAN) {
        CookieConfig.provider.cookieProvider?.invoke()
    } else {
        UserManager.getCookie()
    }
    Logger.tag("RequestHeaderUtil").debug("cookiesJoin, isLogin: ${RequestParamHelper.isLoggedIn(requestParam)}, has login cookie: ${loginCookie != null}")
    // login user, check UserManager cookies
    if (RequestParamHelper.isLoggedIn(requestParam) && loginCookie != null) {
        defaultCookie = loginCookie
    }
    val cookieObject = JsonUtils.getJsonObject(variableContent, "cookie")
    // SID=aaa, TEST_KEY=bbb -> keySet: ("SID", "TEST_KEY")
    val cookieMap = LinkedHashMap<String, String>()
    parseCookiesInto(defaultCookie, cookieMap)
    if (cookieObject != null) {
        for (key in cookieObject.keySet()) {
            cookieMap[key] = JsonUtils.getString(cookieObject, key)
        }
    }
    val extraCookie = JsonUtils.getString(requestParam, "cookie")
    parseCookiesInto(extraCookie, cookieMap)
    val sb = StringBuilder()
    for ((key, value) in cookieMap) {
        if (!sb.isEmpty()) sb.append("; ")
        sb.append("$key=$value")
    }
    return sb.toString()
}

/**
 * Splits on ';' and cuts each piece at its first '=', so values may themselves contain '='. Keys
 * are trimmed but values are kept as they are. Pieces with no '=' or an empty name are skipped.
 * Keys containing CONSENT are dropped here, but such keys from variableContent.cookie are not.
 */
private fun parseCookiesInto(extraCookie: String?, cookieMap: MutableMap<String, String>): Map<String, String> {
    // parse "key=value" pairs separated by ';' into the map
    if (!extraCookie.isNullOrEmpty()) {
        for (keyValueString in extraCookie.split(";")) {
            val eqIndex = keyValueString.indexOf('=')
            if (eqIndex > 0) {
                val key = keyValueString.substring(0, eqIndex).trim()
                // skip CONSENT cookies
                if (key.contains("CONSENT")) continue
                val value = keyValueString.substring(eqIndex + 1)
                cookieMap[key] = value
            }
        }
    }
    return cookieMap
}

/**
 * Does nothing unless the request is logged in. It reads the "header" object from
 * wwwVariableContent, so it depends on an earlier buildWebPageHeaders call for the same request.
 */
fun addWebAuthHeaders(headers: MutableMap<String, String>, requestParam: JsonObject) {
    if (RequestParamHelper.isLoggedIn(requestParam)) {
        headers["x-origin"] = "https://www.youtube.com"
        val authorization = JsonUtils.getJsonObject(wwwVariableContent, "header")
        if (authorization != null) {
            for (key in authorization.keySet()) {
                headers[key] = JsonUtils.getString(authorization, key)
            }
        }
        val authuserHeader = HomePageHelper.authuserHeader
        for (key in authuserHeader.keySet()) {
            headers[key] = JsonUtils.getString(authuserHeader, key)
        }
    }
}
}
