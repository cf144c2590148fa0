package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonParser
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

/** The write jobs of a video: like, dislike, not interested, watch later. */
@RunWith(RobolectricTestRunner::class)
class MediaActionsTest {
    @Test
    fun likeVideoSendsTheLikeEndpoint() {
        val host = Host("video.likeVideo")
        val result = host.ask("video.likeVideo", "params" to """{"url": "/youtubei/v1/like/like", "clickTrackingParams": "ct",
            "endpoint": "{\"status\": \"LIKE\", \"target\": {\"videoId\": \"vid1\"}, \"likeParams\": \"lp\"}"}""")
        assertTrue(result.content().asBoolean)
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/like/like?key="))
        assertEquals("lp", host.asks.single().body().get("params").asString)
        assertEquals("vid1", host.asks.single().body().getAsJsonObject("target").get("videoId").asString)
    }

    @Test
    fun dislikeVideoSendsTheDislikeParams() {
        val host = Host("video.dislikeVideo")
        val result = host.ask("video.dislikeVideo", "params" to """{"url": "/youtubei/v1/like/dislike",
            "endpoint": "{\"status\": \"DISLIKE\", \"target\": {\"videoId\": \"vid1\"}, \"dislikeParams\": \"dp\"}"}""")
        assertTrue(result.content().asBoolean)
        assertEquals("dp", host.asks.single().body().get("params").asString)
    }

    @Test
    fun notInterestedSendsTheTokenOfTheFeedsAction() {
        val video = Host("featured").ask("featured").content().asJsonArray[0].asJsonObject
        val host = Host("video.notInterested")
        val result = host.ask("video.notInterested", "params" to video.action("NOT_INTERESTED").toString())
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/feedback?key="))
        assertEquals("""["ni"]""", ask.body().get("feedbackTokens").toString())
        assertFalse(ask.body().get("shouldMerge").asBoolean)
    }

    @Test
    fun addToWatchLaterAnswersTheRemoveParams() {
        val host = Host("video.addToWatchLater")
        val result = host.ask("video.addToWatchLater", "params" to """{"clickTrackingParams": "ct",
            "endpoint": "{\"playlistId\": \"WL\", \"actions\": [{\"action\": \"ACTION_ADD_VIDEO\", \"addedVideoId\": \"vid1\"}]}"}""")
        val content = result.content().asJsonObject
        assertTrue(content.get("isWatchLater").asBoolean)
        val params = JsonParser.parseString(content.get("params").asString).asJsonObject
        assertEquals("/youtubei/v1/browse/edit_playlist", params.get("url").asString)
        assertTrue(params.get("endpoint").asString.contains("ACTION_REMOVE_VIDEO_BY_VIDEO_ID"))
        assertEquals("ACTION_ADD_VIDEO", host.asks.single().body().getAsJsonArray("actions")[0].asJsonObject.get("action").asString)
    }

    @Test
    fun removeFromWatchLaterDefaultsToTheWatchLaterList() {
        val host = Host("video.removeFromWatchLater")
        val result = host.ask("video.removeFromWatchLater", "params" to """{"clickTrackingParams": "ct",
            "endpoint": "{\"actions\": [{\"action\": \"ACTION_REMOVE_VIDEO_BY_VIDEO_ID\", \"removedVideoId\": \"vid1\"}]}"}""")
        assertEquals(200, result.get("code").asInt)
        assertFalse(result.getAsJsonObject("data").get("isWatchLater").asBoolean)
        assertEquals("WL", host.asks.single().body().get("playlistId").asString)
    }
}
