package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.data.media.Detail
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.dex.ut.parser.MediaParser
import com.lanreza.vidmate.dex.ut.parser.model.ParserInfo
import com.lanreza.vidmate.repo.ut.standin.RhinoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The read jobs of a video: its detail, player, next response, download links and related videos. */
@RunWith(RobolectricTestRunner::class)
class MediaDetailTest {
    private val url = "url" to "https://www.youtube.com/watch?v=vid1"

    private fun JsonObject.analyseInfo() = content().asJsonObject.getAsJsonObject("analyseInfo")

    private fun JsonObject.urls(list: String) = analyseInfo().getAsJsonArray(list).map { it.asJsonObject.get("url").asString }

    private fun JsonObject.actions() = content().asJsonObject.getAsJsonArray("actions").map { it.asJsonObject.get("type").asString }

    @Test
    fun playerInfoDeciphersSignatureAndNWithTheSignServersFunctions() {
        val host = Host("video.playerInfo", provider = RhinoProvider(mapOf("url" to "https://sign.test/api/sign")))
        val result = host.ask("video.playerInfo", url)
        assertEquals(listOf(
            "https://r1.googlevideo.com/videoplayback?itag=18&n=abc_ok",
            "https://r1.googlevideo.com/videoplayback?itag=137&n=xyz_ok&sig=ABC"
        ), result.urls("videoList"))
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=140"), result.urls("audioList"))
        assertEquals("English", result.analyseInfo().getAsJsonArray("captionList")[0].asJsonObject.get("name").asString)
        assertEquals("19834", result.content().asJsonObject.get("signSts").asString)
        val signAsk = host.asks[1]
        assertEquals("https://sign.test/api/sign", signAsk.url)
        assertTrue(signAsk.requestBody!!.bodyParams!!.contains("sts=18914"))
        assertEquals("18914", host.body(0).getAsJsonObject("playbackContext").getAsJsonObject("contentPlaybackContext")
            .get("signatureTimestamp").asString)
    }

    @Test
    fun getVideoInfoAnswersTheParseResultTheDetailCarries() {
        Host("x")
        val info = ParserInfo()
        assertSame(info, MediaParser().getVideoInfo(Detail().apply { analyseInfo = info }))
        assertFalse(MediaParser().getVideoInfo(Detail())!!.isSuccessful)
    }

    @Test
    fun nextInfoGivesTitleDescriptionChannelAndActions() {
        val result = Host("video.nextInfo").ask("video.nextInfo", url)
        val content = result.content().asJsonObject
        assertEquals("A cat", content.get("title").asString)
        assertEquals("Hi, see <a href=\"/x\">link</a>", content.get("desc").asString)
        assertEquals(1234, content.get("viewCount").asLong)
        assertEquals(56, content.get("likeCount").asLong)
        assertTrue(content.get("isLiked").asBoolean)
        assertEquals("https://www.youtube.com/@cats", content.get("channelUrl").asString)
        assertEquals("7", content.get("commentsCount").asString)
        assertEquals(1, content.getAsJsonArray("videoItemList").size())
        assertEquals(listOf("LIKE", "REMOVE_LIKE", "DISLIKE", "REMOVE_DISLIKE", "SUBSCRIBE", "UNSUBSCRIBE"), result.actions())
        val like = JsonParser.parseString(content.getAsJsonArray("actions")[0].asJsonObject.get("params").asString).asJsonObject
        assertTrue(like.get("endpoint").asString.contains("\"likeParams\":\"lp\""))
    }

    @Test
    fun downloadJoinsNextAndPlayerWithThePlayersFieldsFirst() {
        val host = Host("video.download")
        val result = host.ask("video.download", url)
        val content = result.content().asJsonObject
        assertEquals("A cat", content.get("title").asString)
        assertEquals("About cats", content.get("desc").asString)
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18"), result.urls("videoList"))
        assertEquals(listOf("LIKE", "REMOVE_LIKE", "DISLIKE", "REMOVE_DISLIKE", "SUBSCRIBE", "UNSUBSCRIBE", "WATCH_LATER", "DELETE"),
            result.actions())
        assertEquals(setOf("/youtubei/v1/next", "/youtubei/v1/player"),
            host.asks.filter { it.url.contains("youtubei") }.map { java.net.URI(it.url).path }.toSet())
    }

    @Test
    fun downloadClientAsksTheAndroidPlayerWhenSignedOut() {
        val host = Host("video.downloadClient")
        val result = host.ask("video.downloadClient", url)
        assertEquals("About cats", result.content().asJsonObject.get("desc").asString)
        assertEquals(listOf("https://r2.googlevideo.com/videoplayback?itag=18"), result.urls("videoList"))
        val player = host.asks.indexOfFirst { it.url.startsWith("https://youtubei.googleapis.com/youtubei/v1/player") }
        assertEquals("ANDROID", host.body(player).getAsJsonObject("context").getAsJsonObject("client").get("clientName").asString)
    }

    @Test
    fun clientPlayerInfoAsksTheAndroidPlayer() {
        val host = Host("video.clientPlayerInfo")
        val result = host.ask("video.clientPlayerInfo", url, "language" to "de", "country" to "AT")
        assertEquals(listOf("https://r2.googlevideo.com/videoplayback?itag=18"), result.urls("videoList"))
        val client = host.body(0).getAsJsonObject("context").getAsJsonObject("client")
        assertEquals("ANDROID", client.get("clientName").asString)
        assertEquals("de", client.get("hl").asString)
        assertEquals("AT", client.get("gl").asString)
    }

    @Test
    fun detailInfoReadsTheWatchPagesPbjReply() {
        val host = Host("video.detailInfo")
        val result = host.ask("video.detailInfo", url)
        val content = result.content().asJsonObject
        assertEquals("About cats", content.get("desc").asString)
        assertEquals(listOf("https://r2.googlevideo.com/videoplayback?itag=18"), result.urls("videoList"))
        val ask = host.asks.single()
        assertEquals("https://www.youtube.com/watch?v=vid1&pbj=1&has_verified=1", ask.url)
        assertEquals("18914", ask.header!!["x-youtube-sts"])
    }

    @Test
    fun detailInfoFallsBackToNextAndPlayerWhenThePbjPageFails() {
        // The download's replies have no watch page, so pbj fails and the np mode answers.
        val host = Host("video.download")
        val result = host.ask("video.detailInfo", url)
        assertEquals(200, result.get("code").asInt)
        assertEquals("About cats", result.content().asJsonObject.get("desc").asString)
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18"), result.urls("videoList"))
        assertTrue(host.log.events.any { it.startsWith("multi_analyse") && it.contains("ana_mode=np") && it.contains("type=succ") })
    }

    @Test
    fun detailInfoTakesItsModesFromTheSettingAndReadsTheWatchPagesHtml() {
        val page = "<!DOCTYPE html><html><script>var ytInitialPlayerResponse = {\"playabilityStatus\": {\"status\": \"OK\"}, " +
            "\"streamingData\": {\"formats\": [{\"itag\": 18, \"url\": \"https://r3/v\", \"mimeType\": \"video/mp4\"}]}};</script>" +
            "<script>var ytInitialData = {\"contents\": {\"twoColumnWatchNextResults\": {\"results\": {\"results\": {\"contents\": " +
            "[{\"videoSecondaryInfoRenderer\": {\"attributedDescription\": {\"content\": \"From html\"}}}]}}}}};</script></html>"
        val replies = Replies("watch" to page)
        val host = Host("x", replies)
        host.setting.set("dex_request", "native_analyse", JsonParser.parseString("""{"seq": ["html"]}"""))
        val result = host.ask("video.detailInfo", url)
        assertEquals("From html", result.content().asJsonObject.get("desc").asString)
        assertEquals(listOf("https://r3/v"), result.urls("videoList"))
        assertEquals("https://www.youtube.com/watch?v=vid1", replies.asks.single().url)
    }

    @Test
    fun downloadFailsWithTheHalfThatFailed() {
        // No next reply in the player's folder: the next half answers 404 and so does the download.
        val result = Host("video.clientPlayerInfo").ask("video.download", url)
        assertEquals(404, result.get("code").asInt)
    }

    @Test
    fun relatedVideoStartsFromTheNextPageOfNextInfo() {
        val next = Host("video.nextInfo").ask("video.nextInfo", url).getAsJsonObject("data").getAsJsonObject("params")
        val host = Host("video.relatedVideo")
        val result = host.ask("video.relatedVideo", "nextPage" to next.get("nextPage").asString)
        val data = result.getAsJsonObject("data")
        assertEquals(1, data.getAsJsonArray("content").size())
        val nextPage = JsonParser.parseString(data.getAsJsonObject("params").get("nextPage").asString).asJsonObject
        assertEquals("c2", nextPage.get("continuation").asString)
        assertEquals("https://www.youtube.com/watch?v=vid1", nextPage.get("videoUrl").asString)
        assertEquals("c1", host.body(0).get("continuation").asString)
        assertEquals("ct", host.body(0).getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }
}
