package com.lanreza.vidmate.dex.ut.analyse.music

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** music.featured: the home page HTML fills the music session that later music requests use. */
@RunWith(RobolectricTestRunner::class)
class MusicFeaturedTest {
    @After
    fun forgetThePage() {
        MusicHomePageHelper.apiKey = ""
        MusicHomePageHelper.payload = JsonObject()
        MusicHomePageHelper.commonHeader = JsonObject()
        MusicHomePageHelper.authuserHeader = JsonObject()
        MusicHomePageHelper.idTokenHeader = JsonObject()
        MusicHomePageHelper.params = JsonObject()
        MusicHomePageHelper.header = JsonObject()
        MusicHomePageHelper.xsrfToken = ""
        MusicHomePageHelper.pageId = ""
    }

    @Test
    fun featuredReadsTheHomePage() {
        val host = Host("music.featured")
        val result = host.ask("music.featured", "language" to "en", "country" to "US")
        assertEquals(200, result.get("code").asInt)
        val data = result.getAsJsonObject("data")
        assertEquals("Today's home", data.getAsJsonObject("content").getAsJsonObject("contents")
            .getAsJsonObject("singleColumnBrowseResultsRenderer").getAsJsonArray("tabs")[0]
            .asJsonObject.getAsJsonObject("tabRenderer").get("title").asString)
        // Home, Explore and Library of the guide; other entries are left out.
        assertEquals(
            """[{"tabName":"home","tabId":"FEmusic_home","clickTrackingParams":"th"},""" +
                """{"tabName":"explore","tabId":"FEmusic_explore","clickTrackingParams":"te"},""" +
                """{"tabName":"library","tabId":"FEmusic_library_landing","clickTrackingParams":"tl"}]""",
            data.get("tabs").toString()
        )
        val params = data.getAsJsonObject("params")
        assertEquals("pageKey", params.get("apiKey").asString)
        assertEquals("xsrf1", params.get("xsrfToken").asString)
        assertEquals("WEB_REMIX", params.getAsJsonObject("payload").getAsJsonObject("client").get("clientName").asString)
        val header = data.getAsJsonObject("header")
        assertEquals("67", header.getAsJsonObject("common").get("x-youtube-client-name").asString)
        assertEquals("page9", header.getAsJsonObject("authuser").get("x-goog-pageid").asString)
        assertEquals("page9", MusicHomePageHelper.pageId)
        assertEquals("FEmusic_library_landing", UtParMap.getInstance()[UtParMap.PC_MUSIC_LIBRARY_TAG_ID])
        assertEquals("te", UtParMap.getInstance()[UtParMap.PC_MUSIC_EXPLORE_TAG_CLICKTRACKINGPARAMS])

        val ask = host.asks.single()
        assertEquals(AskMethod.GET, ask.requestMethod)
        assertEquals("https://music.youtube.com/", ask.url)
        assertTrue(ask.header!!["accept"]!!.startsWith("text/html"))
    }

    @Test
    fun laterMusicRequestsUseThePagesKeyClientAndHeaders() {
        Host("music.featured").ask("music.featured")
        // An earlier request's own context values do not stick to the page's.
        Host("music.library.likedAlbums").ask("music.library.likedAlbums")
        val host = Host("music.albums")
        host.ask("music.albums")
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://music.youtube.com/youtubei/v1/browse?key=pageKey&"))
        val client = JsonParser.parseString(ask.requestBody!!.bodyJson).asJsonObject
            .getAsJsonObject("context").getAsJsonObject("client")
        assertEquals("1.20240101.01.00", client.get("clientVersion").asString)
        assertFalse(client.toString(), client.has("originalUrl"))
        assertEquals("1.20240101.01.00", ask.header!!["x-youtube-client-version"])
    }

    @Test
    fun pageWithoutInitialDataFailsAndKeepsTheSession() {
        val result = Host("x", Reply("<html>ytcfg.set({\"INNERTUBE_API_KEY\":\"other\"});</html>")).ask("music.featured")
        assertEquals(-400, result.get("code").asInt)
        assertEquals("parse error: content is empty", result.get("msg").asString)
        assertEquals("", MusicHomePageHelper.apiKey)
    }
}
