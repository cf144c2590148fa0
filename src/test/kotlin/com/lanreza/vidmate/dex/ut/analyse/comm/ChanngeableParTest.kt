package com.lanreza.vidmate.dex.ut.analyse.comm

import android.webkit.CookieManager
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.dex.ut.operation.VariableParamsLoader
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ChanngeableParTest {
    @Test
    fun variableParamsGivesPrefCookieWithoutSignIn() {
        val result = Host("variableParams").ask(
            "variableParams", "language" to "en", "country" to "US", "isRestrict" to true, "fromService" to "video.commentList"
        )
        assertEquals(200, result.get("code").asInt)
        val content = result.content().asJsonObject
        assertEquals("f4=4000000&hl=en&gl=US&f5=30000&f2=8000000", content.getAsJsonObject("cookie").get("PREF").asString)
        assertFalse(content.get("isLogin").asBoolean)
        assertFalse(content.has("header"))
    }

    @Test
    fun signedInUserGetsSapisidHashForTheServicesOrigin() {
        val host = Host("variableParams")
        CookieManager.getInstance().setCookie("https://www.youtube.com", "SAPISID=abc/def")
        val result = host.ask("variableParams", "language" to "de", "country" to "DE", "fromService" to "music.featured")
        val content = result.content().asJsonObject
        assertTrue(content.get("isLogin").asBoolean)
        val auth = content.getAsJsonObject("header").get("authorization").asString
        val (time, hash) = auth.removePrefix("SAPISIDHASH ").split("_")
        val expected = MessageDigest.getInstance("SHA-1").digest("$time abc/def https://music.youtube.com".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, hash)
    }

    @Test
    fun loaderPutsLoginAndContentIntoTheCallersParams() {
        Host("variableParams")
        val params = JsonObject().apply {
            addProperty("serviceName", "video.commentList")
            addProperty("language", "en")
            addProperty("country", "GB")
        }
        runBlocking { VariableParamsLoader().fetchVariableParams(params) }
        assertFalse(params.get("login").asBoolean)
        val cookie = params.getAsJsonObject("variableContent").getAsJsonObject("cookie")
        assertEquals("f4=4000000&hl=en&gl=GB&f5=30000", cookie.get("PREF").asString)
    }
}
