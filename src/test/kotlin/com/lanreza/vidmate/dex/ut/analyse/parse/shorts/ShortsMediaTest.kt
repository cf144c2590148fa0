package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.analyse.parse.json
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shorts page, the shorts player and the download that joins the player and the item watch. */
@RunWith(RobolectricTestRunner::class)
class ShortsMediaTest {
    private val reelWatch = "params" to """{"url":"/shorts/s1","clickTrackingParams":"T","endpoint":"{\"videoId\":\"s1\",\"playerParams\":\"PP\"}"}"""

    private fun JsonObject.videoUrls() =
        getAsJsonObject("analyseInfo").getAsJsonArray("videoList").map { it.asJsonObject.get("url").asString }

    @Test
    fun detailInfoReadsTheShortsPage() {
        val host = Host("shorts.detailInfo")
        // The page's parts come back in data itself, not under data.content.
        val content = host.ask("shorts.detailInfo", "videoId" to "s1").getAsJsonObject("data")
        val first = content.getAsJsonObject("firstVideo")
        assertEquals("s1", first.get("videoId").asString)
        assertEquals("https://i.ytimg.com/vi/s1/frame0.jpg", first.getAsJsonArray("thumbnails")[0].asJsonObject.get("url").asString)
        assertEquals("Cat", first.getAsJsonObject("playerInfo").get("title").asString)
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18"), first.getAsJsonObject("playerInfo").videoUrls())
        val reelWatch = json(first.getAsJsonObject("params").get("reelWatch").asString)
        assertEquals("PP", json(reelWatch.get("endpoint").asString).get("playerParams").asString)
        val list = content.getAsJsonObject("list")
        assertEquals("s2", list.getAsJsonArray("videoList")[0].asJsonObject.get("videoId").asString)
        assertEquals("""{"clickTrackingParams":"YC","endpoint":"SQ","url":""}""", list.getAsJsonObject("params").get("initPage").asString)
        assertEquals("https://www.youtube.com/shorts/s1", host.asks[0].url)
        assertEquals(AskMethod.GET, host.asks[0].requestMethod)
    }

    @Test
    fun downloadPlayerGivesTheStreams() {
        val host = Host("shorts.downloadPlayer")
        val content = host.ask("shorts.downloadPlayer", reelWatch).content().asJsonObject
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18"), content.videoUrls())
        assertEquals("https://www.youtube.com/shorts/s1", content.get("url").asString)
        assertEquals(30, content.get("duration").asInt)
        val body = host.body()
        assertEquals("s1", body.get("videoId").asString)
        assertEquals("PP", body.get("params").asString)
        assertEquals("18914", body.getAsJsonObject("playbackContext").getAsJsonObject("contentPlaybackContext")
            .get("signatureTimestamp").asString)
    }

    @Test
    fun downloadJoinsItemWatchAndPlayerWithThePlayersValuesLast() {
        val host = Host("shorts.download")
        val content = host.ask("shorts.download", reelWatch).content().asJsonObject
        assertEquals("Ann", content.get("channelName").asString)
        assertEquals("Cat", content.get("title").asString)
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18"), content.videoUrls())
        assertEquals(setOf("youtubei/v1/player", "youtubei/v1/reel/reel_item_watch"),
            host.asks.map { java.net.URI(it.url).path.trim('/') }.toSet())
    }

    @Test
    fun downloadAnswersTheFailedHalf() {
        val noPlayer = Host("shorts.downloadItemWatch").ask("shorts.download", reelWatch)
        assertEquals(404, noPlayer.get("code").asInt)
        assertEquals("request error: no reply for youtubei/v1/player", noPlayer.get("msg").asString)
        val page = Host("x", Reply("<script>var ytInitialPlayerResponse = {};</script>")).ask("shorts.detailInfo", "videoId" to "s1")
        assertEquals(-400, page.get("code").asInt)
        assertEquals("parse error: parse error: reelPlayerOverlayRenderer isNullOrEmpty", page.get("msg").asString)
    }
}
