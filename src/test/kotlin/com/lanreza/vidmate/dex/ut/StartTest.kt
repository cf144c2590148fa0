package com.lanreza.vidmate.dex.ut

import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The router, the strategy chain and the request rules that every job rests on. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Answers e1, e2, ... with [code]. */
    private fun numbered(code: Int) = Reply({ "e$it" }, code)

    @Test
    fun unknownServiceAnswersDispatchError() {
        val result = Host("none").ask("no.such.service")
        assertEquals(-400, result.get("code").asInt)
    }

    @Test
    fun serverErrorOfQueryIsRetriedTwiceThenAnswered() {
        val answer = numbered(500)
        val result = Host("x", answer).ask("search.associate", "keyword" to "cat")
        assertEquals(3, answer.asks.size)
        assertEquals(500, result.get("code").asInt)
        assertEquals("request error: e3", result.get("msg").asString)
    }

    @Test
    fun failureWithoutABodyIsAnsweredWithItsCode() {
        val result = Host("x", Reply({ null }, 503)).ask("search.associate", "keyword" to "cat")
        assertEquals(503, result.get("code").asInt)
    }

    @Test
    fun strategySettingSetsTheRetryBudget() {
        val answer = numbered(500)
        val host = Host("x", answer)
        host.setting.set("dex_request", "strategy", com.google.gson.JsonParser.parseString(
            """{"search.associate": {"retryCount": 1}}"""))
        host.ask("search.associate", "keyword" to "cat")
        assertEquals(2, answer.asks.size)
    }

    @Test
    fun retryCanBeSwitchedOffAndRefusedSignInIsTold() {
        val answer = numbered(503)
        val host = Host("x", answer)
        host.setting.set("dex_request", "retry", JsonPrimitive(false))
        host.ask("search.associate", "keyword" to "cat")
        assertEquals(1, answer.asks.size)
        val refused = Host("x", numbered(401)).ask("search.associate", "keyword" to "cat")
        assertEquals(401, refused.get("code").asInt)
        assertTrue(refused.getAsJsonObject("data").get("unauthorized").asBoolean)
    }

    @Test
    fun requestAndParseLogsOfOneCallAreMerged() {
        val host = Host("search.associate")
        host.ask("search.associate", "keyword" to "cat", "language" to "en", "country" to "US")
        val request = host.log.events.filter { it.startsWith("ytb_request") }
        assertEquals(2, request.size)
        assertTrue(request[0], request[0].contains("type=begin"))
        assertTrue(request[1], request[1].contains("type=success") && request[1].contains("parse_code=200"))
        assertTrue(host.log.events.none { it.startsWith("ytb_parse") })
    }
}
