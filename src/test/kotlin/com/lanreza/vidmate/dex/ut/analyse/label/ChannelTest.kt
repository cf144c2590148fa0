package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A channel's page, its tabs (about, videos, channels, playlists) and the old channel parse. */
@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    private val tab = """{"tabUrl":"https://www.youtube.com/channel/UCc/videos","endpoint":"{\"browseId\":\"UCc\",\"params\":\"v\"}"}"""

    private fun data(result: JsonObject) = result.getAsJsonObject("data")

    @Test
    fun aboutReadsTheAboutTabAndUnwrapsRedirectLinks() {
        val result = Host("channel.about").ask("channel.about", "params" to tab)
        assertEquals(
            """{"desc":"About c","joinedDate":"Joined 2010","viewCount":"5 views","platformList":[{"title":"Site","image":"","link":"https://ex.com/a"}]}""",
            data(result).toString()
        )
    }

    @Test
    fun homeGivesHeaderKnownTabsAndFeaturedShelves() {
        val host = Host("channel.home")
        val home = data(host.ask("channel.home", "channelUrl" to "https://www.youtube.com/channel/UCc/videos"))
        assertEquals("https://www.youtube.com/channel/UCc", host.asks.single().url)
        assertEquals("C", home.get("title").asString)
        assertTrue(home.get("isSubscribed").asBoolean)
        assertEquals(listOf("featured", "videos"), home.getAsJsonArray("tabList").map { it.asJsonObject.get("tabType").asString })
        val videos = JsonParser.parseString(home.getAsJsonArray("tabList")[1].asJsonObject.get("params").asString).asJsonObject
        assertEquals("""{"browseId":"UCc","params":"v"}""", videos.get("endpoint").asString)
        val shelf = home.getAsJsonArray("shelfList")[0].asJsonObject
        assertEquals("v1", shelf.getAsJsonArray("itemList")[0].asJsonObject.get("id").asString)
    }

    @Test
    fun homeShelvesCarryTheEndpointThatOpensThem() {
        val home = data(Host("channel.home").ask("channel.home", "channelUrl" to "https://www.youtube.com/channel/UCc"))
        val shelf = home.getAsJsonArray("shelfList")[0].asJsonObject
        assertEquals(listOf("videoTab", "cs", "/channel/UCc/videos?view=0", "/youtubei/v1/browse", "UCc"),
            listOf("actionType", "clickTrackingParams", "url", "apiUrl", "browseId").map { shelf.get(it).asString })
    }

    @Test
    fun homeFollowsRedirectsAndStopsAfterThreeHops() {
        val host = Host("channel.home")
        val moved = data(host.ask("channel.home", "channelUrl" to "https://www.youtube.com/channel/UCold"))
        assertEquals("https://www.youtube.com/channel/UCc", moved.get("url").asString)
        val loop = host.ask("channel.home", "channelUrl" to "https://www.youtube.com/channel/UCloop")
        assertEquals(200, loop.get("code").asInt)
        assertEquals("{}", data(loop).toString())
        assertEquals(2 + 4, host.asks.size)
    }

    @Test
    fun videoListPagesOnWithTheTokenAndItsClickTracking() {
        val host = Host("channel.videoList")
        val first = data(host.ask("channel.videoList", "params" to tab))
        assertEquals("v1", first.getAsJsonObject("content").getAsJsonArray("videoList")[0].asJsonObject.get("id").asString)
        assertEquals("UCc", host.body().get("browseId").asString)
        val nextPage = first.getAsJsonObject("params").get("nextPage").asString
        val more = data(host.ask("channel.videoList", "params" to tab, "nextPage" to nextPage))
        assertEquals("v2", more.getAsJsonObject("content").getAsJsonArray("videoList")[0].asJsonObject.get("id").asString)
        assertEquals("tok", host.body(1).get("continuation").asString)
        assertEquals("ct", host.body(1).getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun videoListOfATabWithoutItemsFails() {
        val reply = """{"contents":{"twoColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"content":{},
            "endpoint":{"commandMetadata":{"webCommandMetadata":{"url":"/channel/UCc/videos"}}}}}]}}}"""
        val result = Host("x", Reply(reply)).ask("channel.videoList", "params" to tab)
        assertEquals("parse error: content is empty!", result.get("msg").asString)
        assertEquals(-400, result.get("code").asInt)
    }

    @Test
    fun channelListGivesGridChannelsAndPagesOnWithTheToken() {
        val host = Host("channel.channelList")
        val result = data(host.ask("channel.channelList", "params" to tab))
        assertEquals("UCx", result.getAsJsonObject("content").getAsJsonArray("channelList")[0].asJsonObject.get("id").asString)
        val nextPage = result.getAsJsonObject("params").get("nextPage").asString
        val more = data(host.ask("channel.channelList", "params" to tab, "nextPage" to nextPage))
        assertEquals("UCy", more.getAsJsonObject("content").getAsJsonArray("channelList")[0].asJsonObject.get("id").asString)
        assertEquals("tok", host.body(1).get("continuation").asString)
        assertEquals("ct", host.body(1).getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun playlistListTakesShelvesOnlyWhenTheGridIsEmpty() {
        val content = data(Host("channel.playlistList").ask("channel.playlistList", "params" to tab)).getAsJsonObject("content")
        assertEquals("PL1", content.getAsJsonArray("playlistList")[0].asJsonObject.get("id").asString)
        assertEquals(0, content.getAsJsonArray("shelfList").size())
    }

    @Test
    fun channelParsesTheVideosPage() {
        val host = Host("channel")
        val channel = data(host.ask("channel", "channelUrl" to "https://www.youtube.com/channel/UCc"))
        assertEquals("https://www.youtube.com/channel/UCc/videos", host.asks.single().url)
        assertEquals("rss", channel.get("feedUrl").asString)
        assertEquals("https://www.youtube.com/channel/UCc/videos", channel.get("url").asString)
        assertTrue(channel.get("hasMoreVideo").asBoolean)
        val video = channel.getAsJsonArray("videoList")[0].asJsonObject
        assertEquals("v1" to "C", video.get("id").asString to video.get("channelName").asString)
    }

    @Test
    fun channelPagesOnWithTheNextPageItHandsOut() {
        val host = Host("channel")
        val channel = "channelUrl" to "https://www.youtube.com/channel/UCc"
        val more = data(host.ask("channel", channel, "nextPage" to data(host.ask("channel", channel)).get("nextPage").asString))
        assertEquals("v2", more.getAsJsonArray("videoList")[0].asJsonObject.get("id").asString)
        assertTrue(host.asks[1].url, host.asks[1].url.startsWith("https://www.youtube.com/youtubei/v1/browse?key="))
        assertEquals("tok", host.body(1).get("continuation").asString)
        assertEquals("ct", host.body(1).getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }
}
