package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.havefuns.action
import com.lanreza.vidmate.dex.ut.analyse.havefuns.nextPage
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subscriptions feed and the subscribed channels. */
@RunWith(RobolectricTestRunner::class)
class ObserveTest {
    @Test
    fun videoListGivesTheFeedsVideosOnly() {
        val host = Host("subscription.videoList")
        val result = host.ask("subscription.videoList")
        val videos = result.content().asJsonArray
        assertEquals(1, videos.size())
        assertEquals("s1", videos[0].asJsonObject.get("id").asString)
        assertEquals("t", result.nextPage().get("continuation").asString)
        assertEquals("FEsubscriptions", host.asks.single().body().get("browseId").asString)
    }

    @Test
    fun videoListsWatchLaterActionAddsThatVideo() {
        val video = Host("subscription.videoList").ask("subscription.videoList").content().asJsonArray[0].asJsonObject
        val host = Host("video.addToWatchLater")
        host.ask("video.addToWatchLater", "params" to video.action("WATCH_LATER").toString())
        val body = host.body()
        assertEquals("WL", body.get("playlistId").asString)
        assertEquals("s1", body.getAsJsonArray("actions")[0].asJsonObject.get("addedVideoId").asString)
        assertEquals("wc", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun channelListGivesTheChannelsAndTheSectionsContinuation() {
        val host = Host("subscription.channelList")
        val result = host.ask("subscription.channelList")
        val channel = result.content().asJsonArray.single().asJsonObject
        assertEquals("UC1", channel.get("id").asString)
        assertEquals("One", channel.get("title").asString)
        assertEquals("nc", result.nextPage().get("continuation").asString)
        val ask = host.asks.single()
        assertEquals("FEchannels", ask.body().get("browseId").asString)
        assertEquals("https://www.youtube.com/feed/subscriptions", ask.header!!["referer"])
    }
}
