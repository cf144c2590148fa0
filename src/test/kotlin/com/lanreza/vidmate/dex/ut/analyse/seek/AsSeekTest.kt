package com.lanreza.vidmate.dex.ut.analyse.seek

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsSeekTest {
    @Test
    fun associateGivesSuggestionsOfTheKeyword() {
        val host = Host("search.associate")
        val result = host.ask("search.associate", "keyword" to "cat & dog", "language" to "en", "country" to "US")
        assertEquals(200, result.get("code").asInt)
        assertEquals("""["cat videos","cats"]""", result.getAsJsonObject("data").get("associateList").toString())
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://clients1.google.com/complete/search?client=youtube&hl=en&gl=US"))
        assertTrue(ask.url, ask.url.contains("&q=cat+%26+dog&xhr=t&xssi=t"))
        assertEquals("cors", ask.header!!["sec-fetch-mode"])
        assertEquals("search.associate", ask.header!!["tag"])
    }

    @Test
    fun callbackReplyIsNoSuggestionAndEmptyReplyFails() {
        val none = Host("x", Reply("window.google.ac.h([])")).ask("search.associate", "keyword" to "c")
        assertEquals(200, none.get("code").asInt)
        assertEquals("[]", none.getAsJsonObject("data").get("associateList").toString())
        val empty = Host("x", Reply(")]}'[]")).ask("search.associate", "keyword" to "c")
        assertEquals(-400, empty.get("code").asInt)
        assertEquals("parse error: res is empty", empty.get("msg").asString)
    }
}
