package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home page, the featured feed it caches, the feed's chips and the featured page. */
@RunWith(RobolectricTestRunner::class)
class FeaturedTest {

    private fun ids(result: JsonObject) = result.content().asJsonArray.map { it.asJsonObject.get("id").asString }

    @Test
    fun featuredListsTheFeedAndPagesOn() {
        val host = Host("featured")
        val first = host.ask("featured")
        assertEquals(listOf("f1"), ids(first))
        assertEquals("FEwhat_to_watch", host.body().get("browseId").asString)
        assertEquals("csn1", UtParMap.getInstance().get(UtParMap.YTB_CSN))
        val nextPage = first.getAsJsonObject("data").getAsJsonObject("params").get("nextPage").asString
        assertEquals("""{"continuation":"ftok","clickTrackingParams":"fct"}""", nextPage)
        assertEquals(listOf("f2"), ids(host.ask("featured", "nextPage" to nextPage)))
        assertEquals("ftok", host.body(1).get("continuation").asString)
    }

    @Test
    fun featuredPageAddsTheFeedChipsAsTabsForFeaturedTab() {
        val data = Host("featuredPage").ask("featuredPage").getAsJsonObject("data")
        assertEquals(listOf("p1"), data.getAsJsonArray("content").map { it.asJsonObject.get("id").asString })
        val tab = data.getAsJsonArray("tabList").single().asJsonObject
        assertEquals("Music", tab.get("title").asString)
        val host = Host("featuredTab")
        val chip = host.ask("featuredTab", "initPage" to tab.get("params").asString)
        assertEquals("mtok", host.body().get("continuation").asString)
        assertEquals("mc", host.body().getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
        assertEquals(listOf("t1", "RD1"), ids(chip))
        assertEquals("""{"continuation":"ttok","clickTrackingParams":"tc"}""", chip.getAsJsonObject("data").getAsJsonObject("params").get("nextPage").asString)
    }

    @Test
    fun featuredFailuresCarryAnEmptyList() {
        val result = Host("x", Reply("{}")).ask("featured")
        assertEquals(-400, result.get("code").asInt)
        assertEquals("parse error: contents is empty", result.get("msg").asString)
        assertEquals("[]", result.content().toString())
    }

    @Test
    fun homePageTakesThePageConfigurationAndCachesTheFirstFeed() {
        // The home page's URL has no path for the folder stand-in, so one text answers it.
        val page = Reply(File("src/test/resources/replies/homePage/home.html").readText())
        try {
            val data = Host("homePage", page).ask("homePage", "language" to "en").getAsJsonObject("data")
            assertEquals("https://www.youtube.com", page.asks.single().url)
            val params = data.getAsJsonObject("params")
            assertEquals("k1", params.get("apiKey").asString)
            assertEquals("ev1", params.getAsJsonObject("logEvent").get("eventId").asString)
            assertEquals("WEB", params.getAsJsonObject("payload").getAsJsonObject("client").get("clientName").asString)
            assertEquals("""{"x-goog-authuser":"0","x-goog-pageid":"pg1"}""", data.getAsJsonObject("header").get("authuser").toString())
            assertEquals("tp1", data.getAsJsonObject("content").get("trackingParams").asString)
            val host = Host("none")
            assertEquals(listOf("h1"), ids(host.ask("featured")))
            assertTrue(host.asks.isEmpty())
            host.ask("couLan")
            assertTrue(host.asks.single().url.contains("key=k1&"))
        } finally {
            UtParMap.getInstance().put(UtParMap.PC_FEATURED_RESPONSE, "")
            HomePageHelper.apply {
                apiKey = ""; xsrfToken = ""; pageId = ""; eventId = ""; trackingParams = ""; rootVe = 3854; sts = ""; baseJsUrl = ""
                payload = JsonObject(); params = JsonObject(); header = JsonObject()
                commonHeader = JsonObject(); idTokenHeader = JsonObject(); authuserHeader = JsonObject(); videoDetailHeader = JsonObject()
            }
        }
    }
}
