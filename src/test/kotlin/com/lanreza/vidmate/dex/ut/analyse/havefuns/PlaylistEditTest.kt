package com.lanreza.vidmate.dex.ut.analyse.havefuns

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The playlist writes: create, queue, like/unlike, watch-later and video edits. */
@RunWith(RobolectricTestRunner::class)
class PlaylistEditTest {
    @Test
    fun addToNewPlaylistCopiesTheEndpointAndSendsTheTitle() {
        val host = Host("playlist.addToNewPlaylist")
        val result = host.ask(
            "playlist.addToNewPlaylist", "playlistTitle" to "Mine",
            "params" to """{"clickTrackingParams":"ct","endpoint":"{\"videoIds\":[\"v1\"],\"title\":\"old\"}"}"""
        )
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/playlist/create?key="))
        val body = ask.body()
        assertEquals("Mine", body.get("title").asString)
        assertEquals("""["v1"]""", body.get("videoIds").toString())
        assertEquals("ct", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun createQueueSendsTheQueueTitleAndGivesThePlaylistId() {
        val host = Host("playlist.createQueue")
        val result = host.ask("playlist.createQueue", "params" to """{"videoIds":["v1","v2"]}""")
        assertEquals("PLqueue", result.getAsJsonObject("data").get("playlistId").asString)
        val body = host.asks.single().body()
        assertEquals("Queue", body.get("title").asString)
        assertEquals("CAQ%3D", body.get("params").asString)
        assertEquals("""["v1","v2"]""", body.get("videoIds").toString())
    }

    @Test
    fun removeLikeVideoPostsTheTargetToTheMenusUrl() {
        val host = Host("playlist.removeLikeVideo")
        val result = host.ask(
            "playlist.removeLikeVideo",
            "params" to """{"url":"/youtubei/v1/like/removelike","clickTrackingParams":"ct","endpoint":"{\"target\":{\"videoId\":\"v1\"}}"}"""
        )
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/like/removelike?key="))
        assertEquals("""{"videoId":"v1"}""", ask.body().get("target").toString())
    }

    @Test
    fun removeWatchLaterVideoSendsPlaylistIdAndActions() {
        val host = Host("playlist.removeWatchLaterVideo")
        val result = host.ask(
            "playlist.removeWatchLaterVideo",
            "params" to """{"clickTrackingParams":"ct","endpoint":"{\"playlistId\":\"WL\",\"actions\":[{\"action\":\"ACTION_REMOVE_VIDEO_BY_VIDEO_ID\",\"removedVideoId\":\"v1\"}]}"}"""
        )
        assertTrue(result.content().asBoolean)
        val body = host.asks.single().body()
        assertEquals("WL", body.get("playlistId").asString)
        assertEquals("v1", body.getAsJsonArray("actions")[0].asJsonObject.get("removedVideoId").asString)
    }

    @Test
    fun updatePlaylistLikesThroughTheActionsUrl() {
        val host = Host("playlist.updatePlaylist")
        val result = host.ask(
            "playlist.updatePlaylist", "playlistUrl" to "https://www.youtube.com/playlist?list=PL1",
            "params" to """{"url":"/youtubei/v1/like/like","clickTrackingParams":"ct","endpoint":"{\"likeParams\":\"lp\",\"target\":{\"playlistId\":\"PL1\"}}"}"""
        )
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/like/like?key="))
        assertEquals("https://www.youtube.com/playlist?list=PL1", ask.header!!["referer"])
        val body = ask.body()
        assertEquals("lp", body.get("params").asString)
        assertEquals("""{"playlistId":"PL1"}""", body.get("target").toString())
    }

    @Test
    fun updatePlaylistVideoSendsTheEditActions() {
        val host = Host("playlist.updatePlaylistVideo")
        val result = host.ask(
            "playlist.updatePlaylistVideo",
            "params" to """{"clickTrackingParams":"ct","endpoint":"{\"playlistId\":\"PL1\",\"actions\":[{\"action\":\"ACTION_ADD_VIDEO\",\"addedVideoId\":\"v1\"}]}"}"""
        )
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/browse/edit_playlist?key="))
        assertEquals("PL1", ask.body().get("playlistId").asString)
        assertEquals(AskMethod.POST, ask.requestMethod)
    }
}
