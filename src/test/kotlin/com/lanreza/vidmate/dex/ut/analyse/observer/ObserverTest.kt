package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.havefuns.action
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObserverTest {
    private val subscribe = """{"url":"/youtubei/v1/subscription/subscribe","clickTrackingParams":"ct","endpoint":"{\"channelIds\":[\"UC1\"],\"params\":\"p\"}"}"""

    @Test
    fun subscribeSendsTheChannelIdsOfTheVideosSubscribeAction() {
        val video = Host("video.nextInfo").ask("video.nextInfo", "url" to "https://www.youtube.com/watch?v=vid1")
        val host = Host("channel.subscribe")
        val result = host.ask("channel.subscribe", "channelUrl" to "https://www.youtube.com/@one",
            "params" to video.content().asJsonObject.action("SUBSCRIBE").toString())
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/subscription/subscribe?key="))
        assertEquals("https://www.youtube.com/@one", ask.header!!["referer"])
        val body = ask.body()
        assertEquals("""["UC1"]""", body.get("channelIds").toString())
        assertEquals("sp", body.get("params").asString)
        assertEquals("sc", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun unsubscribeTakesItsUrlFromTheParams() {
        val host = Host("channel.unsubscribe")
        val result = host.ask(
            "channel.unsubscribe", "channelUrl" to "https://www.youtube.com/@one",
            "params" to subscribe.replace("/subscribe", "/unsubscribe")
        )
        assertFalse(result.content().asBoolean)
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/subscription/unsubscribe?key="))
    }

    @Test
    fun subscribeWithoutChannelIdsIsLoggedAndStillSent() {
        val host = Host("channel.subscribe")
        host.ask("channel.subscribe", "channelUrl" to "https://www.youtube.com/@one", "params" to subscribe.replace("channelIds", "other"))
        assertEquals("", host.asks.single().body().get("channelIds").asString)
        assertTrue(host.log.events.toString(), host.log.events.any { it.startsWith("request_error") && it.contains("scene=subscribe") })
    }
}
