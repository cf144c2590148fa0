/*
 * Produces per-request cookie and header values for calls to the site. start reads the login
 * cookie from the cookie-provider hook when BuildConfig.IS_VAN is set, and from UserManager
 * otherwise. It always returns a PREF cookie built from the stored time zone, hl, gl and
 * restricted mode. Only when the login checker hook accepts the cookie does it add an
 * authorization header hashed from the SAPISID value and the origin. The JSON also carries an
 * isLogin flag and is wrapped by AnalyseHelper.parseSuccess.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.BuildConfig
import com.lanreza.vidmate.dex.ut.config.CookieConfig
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.PrefsHelper
import com.lanreza.vidmate.dex.ut.operation.AbstractOperation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.ut.user.UserManager
import java.security.MessageDigest
import java.util.Formatter

class PChanngeableOper : AbstractOperation() {

    override suspend fun start(params: JsonObject): JsonObject {
        // The safe call leaves login null when no cookie provider is registered, and the login
        // checker below receives that null.
        val login: String? = if (BuildConfig.IS_VAN) {
            CookieConfig.Hooks.getCookieProvider()?.invoke()
        } else {
            UserManager.getCookie()
        }
        // Only whether a cookie exists is logged, never its value.
        Logger.tag("PVariableParamsOperation").log("login cookie present: ${!login.isNullOrEmpty()}")
        val returnJson = JsonObject()
        val cookie = JsonObject()
        cookie.addProperty("PREF", getPrefCookie(params))
        returnJson.add("cookie", cookie)
        val func = CookieConfig.Hooks.getLoginChecker()
        // The checker hook alone decides whether the header is added. Even when it accepts,
        // createSApiSidHash returns an empty string for an empty cookie.
        val isLogin = func.invoke(login)
        if(isLogin){
            val header = JsonObject()
            header.addProperty("authorization", createSApiSidHash(getBaseUrl(params), login))
            returnJson.add("header", header)
        }
        returnJson.addProperty("isLogin", isLogin)
        return AnalyseHelper.parseSuccess(returnJson as com.google.gson.JsonElement)
    }

    private fun getBaseUrl(requestParam: JsonObject): String {
        val fromService = JsonUtils.getString(requestParam, "fromService")
        // Only a fromService starting with "music." selects the music host. Any other value,
        // including an empty one, selects the www host, and this origin string becomes part of the
        // hashed text.
        return if(fromService.startsWith("music.")){"https://music.youtube.com"} else { "https://www.youtube.com" }
    }

    private fun getPrefCookie(param: JsonObject): String {
        // The order is fixed: the hl/gl string is built first, then the restricted-mode flag is
        // appended at its end.
        return handleHlGl(param).let { getRestrictedModeCookies(it, param) }
    }

    private fun getRestrictedModeCookies(cookie: String, requestParam: JsonObject): String {
        // Restricted mode appends one more flag, so "f4=4000000&hl=en&gl=US&f5=30000" becomes
        // "f4=4000000&hl=en&gl=US&f5=30000&f2=8000000".
        return if (RequestParamHelper.isRestrictedMode(requestParam)) "$cookie&f2=8000000" else cookie
    }

    private fun handleHlGl(requestParam: JsonObject): String {
        val timeZone = PrefsHelper.getString2("time_zone")
        // The tz entry appears only when a time zone was stored. For example, "Asia/Kolkata" gives
        // "&tz=Asia/Kolkata" right after the f4 entry; with none, hl "en" and gl "US" give
        // "f4=4000000&hl=en&gl=US&f5=30000".
        val tz = if (timeZone.isNullOrEmpty()) "" else "&tz=$timeZone"
        return "f4=4000000$tz&hl=${RequestParamHelper.getHl(requestParam)}&gl=${RequestParamHelper.getGl(requestParam)}&f5=30000"
    }

    // Authorization value: SHA-1 of "<seconds> <SAPISID> <origin>" prefixed with the timestamp
    private fun createSApiSidHash(baseUrl: String, cookie: String?): String {
        if(!TextUtils.isEmpty(cookie)){
            var sApiSid = ""
            // The cookie string is split on ";" and each part trimmed. The first part starting
            // with "SAPISID=" supplies the text after its 8-character prefix; if none matches, the
            // hash is computed over an empty SAPISID.
            val strings = cookie!!.split(";")
            for (item in strings) {
                val trimStr = item.trim()
                if(trimStr.startsWith("SAPISID=")){
                    sApiSid = trimStr.substring(8, trimStr.length)
                    break
                }
            }
            // The time is in whole seconds. The same value goes into the hashed text and the
            // header prefix, so the two always agree.
            val timeStamp = System.currentTimeMillis() / 1000
            val sb = "$timeStamp $sApiSid $baseUrl"
            val formatter = Formatter()
            var sha1Encode = ""

            try {
                val sha1Digest = MessageDigest.getInstance("SHA-1")
                sha1Digest.reset()
                sha1Digest.update(sb.toByteArray(charset("UTF-8")))
                val result = sha1Digest.digest()
                // Each digest byte is written as two lowercase hex digits, giving 40 characters
                // for the 20-byte SHA-1 digest.
                result.forEach { temp ->
                    formatter.format("%02x", temp)
                }
                sha1Encode = formatter.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    formatter.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // For example, timestamp 12345 and digest "ab…" give "SAPISIDHASH 12345_ab…".
            return  "SAPISIDHASH ${timeStamp.toString()}_$sha1Encode"
        } else {
            return ""
        }
    }

}
