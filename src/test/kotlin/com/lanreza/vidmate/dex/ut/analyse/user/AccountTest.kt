package com.lanreza.vidmate.dex.ut.analyse.user

import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account menu, guide, library, channel creation and the local business-support answers. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun couLanGivesTheLanguageAndCountryPickers() {
        val host = Host("couLan")
        val result = host.ask("couLan", "language" to "en", "country" to "US")
        assertEquals("""{"language":{"Deutsch":"de"},"country":{"Germany":"DE"}}""", result.get("data").toString())
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/account/account_menu?key="))
    }

    @Test
    fun accountInfoGivesTheUserAndHowToCreateAChannel() {
        val user = Host("accountInfo").ask("accountInfo", "login" to true).getAsJsonObject("data")
        assertEquals("d1||d2" to "d1", user.get("userId").asString to user.get("dataId").asString)
        assertEquals("Ann" to "ann.jpg", user.get("name").asString to user.get("photo").asString)
        assertEquals(false, user.get("hasChannel").asBoolean)

        val host = Host("createChannel")
        val result = host.ask("createChannel", "params" to user.getAsJsonObject("params").get("createChannel").asString)
        assertEquals("UCnew", result.getAsJsonObject("data").getAsJsonObject("navigationEndpoint").getAsJsonObject("browseEndpoint").get("browseId").asString)
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/channel/create_channel?key="))
        val body = host.asks.single().body()
        assertEquals("tok", body.get("channelCreationToken").asString)
        assertEquals("ct", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
        assertTrue(com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel.hasChannel())
    }

    @Test
    fun guideGivesSubscriptionsAndTheTabsParams() {
        val data = Host("guide").ask("guide", "login" to true).getAsJsonObject("data")
        val channels = data.getAsJsonObject("content").getAsJsonArray("channelList").map { it.asJsonObject }
        assertEquals(listOf("UCa", "UCb"), channels.map { it.get("id").asString })
        assertEquals(
            """{"id":"UCa","url":"https://www.youtube.com/@a","image":"a.jpg","title":"A","isLive":true,"hasNewContent":true}""",
            channels[0].toString()
        )
        val params = data.getAsJsonObject("params")
        assertEquals(setOf("featured", "shorts", "library", "watch_later"), params.keySet())
        assertEquals("""{"params":"p"}""", JsonParser.parseString(params.get("shorts").asString).asJsonObject.get("endpoint").asString)
    }

    @Test
    fun libraryGivesItsShelvesByIcon() {
        val host = Host("library")
        val lib = host.ask("library", "login" to true).getAsJsonObject("data")
        assertEquals("FElibrary", host.asks.single().body().get("browseId").asString)
        val history = lib.getAsJsonArray("historyList").single().asJsonObject
        assertEquals("h1" to 10, history.get("id").asString to history.get("percentWatched").asInt)
        assertEquals(listOf("PL1", "RD1"), lib.getAsJsonArray("playlistList").map { it.asJsonObject.get("id").asString })
        assertEquals("7", lib.get("watchLaterTotalCount").asString)
        assertEquals("w1", lib.getAsJsonArray("watchLaterList").single().asJsonObject.get("id").asString)
    }

    @Test
    fun businessSupportAnswersLocallyAndAnUnknownMethodIsEmpty() {
        val host = Host("businessSupport")
        val video = host.ask("businessSupport", "method" to "getVideoUrlById", "videoId" to "abc")
        assertEquals("""{"videoUrl":"https://www.youtube.com/watch?v=abc"}""", video.get("data").toString())
        val none = host.ask("businessSupport", "method" to "nothing")
        assertEquals(200, none.get("code").asInt)
        assertEquals("{}", none.get("data").toString())
        assertTrue(host.asks.isEmpty())
    }
}
