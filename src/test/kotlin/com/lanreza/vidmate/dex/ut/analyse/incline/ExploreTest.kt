package com.lanreza.vidmate.dex.ut.analyse.incline

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trending feed and its tabs, and the music explore buttons. */
@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @Test
    fun trendingGivesTheOtherTabsAndTheSelectedTabsVideos() {
        val host = Host("explore.trending")
        val data = host.ask("explore.trending").getAsJsonObject("data")
        assertEquals("FEtrending", host.asks.single().body().get("browseId").asString)
        val video = data.getAsJsonArray("videoList").single().asJsonObject
        assertEquals("v1", video.get("id").asString)
        assertTrue(video.get("isWatchLater").asBoolean)
        assertEquals("https://www.youtube.com/@c", video.get("channelUrl").asString)
        val tab = data.getAsJsonArray("tabList").single().asJsonObject
        assertEquals("Music", tab.get("title").asString)

        val tabHost = Host("explore.trendingTab")
        val items = tabHost.ask("explore.trendingTab", "params" to tab.get("params").asString)
        assertEquals("m1", items.content().asJsonArray.single().asJsonObject.get("id").asString)
        val tabBody = tabHost.asks.single().body()
        assertEquals("FEtrending" to "m", tabBody.get("browseId").asString to tabBody.get("params").asString)
        assertEquals("cm", tabBody.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun musicExploreGivesTheNavigationButtons() {
        val host = Host("music.explore")
        val tabs = host.ask("music.explore").content().asJsonArray.map { it.asJsonObject }
        assertTrue(host.asks.single().url.startsWith("https://music.youtube.com/youtubei/v1/browse?key="))
        assertEquals("FEmusic_explore", host.asks.single().body().get("browseId").asString)
        assertEquals(listOf("Charts" to 2, "Pop" to 0), tabs.map { it.get("title").asString to it.get("tabType").asInt })
        assertEquals("""{"browseId":"FEmusic_moods_and_genres_category","params":"pp"}""", tabs[1].get("browseEndpoint").toString())
    }
}
