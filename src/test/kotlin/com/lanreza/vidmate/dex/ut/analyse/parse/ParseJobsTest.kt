package com.lanreza.vidmate.dex.ut.analyse.parse

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** video.updatedMetadata, playlist.deletePlaylist and history.listNew. */
@RunWith(RobolectricTestRunner::class)
class ParseJobsTest {
    @Test
    fun updatedMetadataGivesCountsAndTheNextPoll() {
        val host = Host("video.updatedMetadata")
        val result = host.ask("video.updatedMetadata", "videoId" to "v1", "params" to """{"clickTrackingParams":"T"}""")
        assertEquals("""{"timeoutMs":9000,"updateIsLive":true,"updateViewCount":"1234","updateLikeCount":"5K"}""",
            result.content().toString())
        assertEquals("U2", json(result.params().get("nextPage").asString).get("continuation").asString)
        assertEquals("v1", host.body().get("videoId").asString)
        assertTrue(host.asks[0].url.startsWith("https://www.youtube.com/youtubei/v1/updated_metadata?key="))
    }

    @Test
    fun updatedMetadataPollSendsTheTokenInsteadOfTheVideo() {
        val host = Host("video.updatedMetadata")
        host.ask("video.updatedMetadata", "videoId" to "v1", "nextPage" to """{"apiUrl":"/u","continuation":"U2"}""")
        assertEquals("U2", host.body().get("continuation").asString)
        assertFalse(host.body().has("videoId"))
        assertTrue(host.asks[0].url.startsWith("https://www.youtube.com/u?key="))
    }

    @Test
    fun deletePlaylistIsTrueOnAToast() {
        val host = Host("playlist.deletePlaylist")
        val result = host.ask("playlist.deletePlaylist",
            "params" to """{"url":"/youtubei/v1/playlist/delete","endpoint":"{\"playlistId\":\"PL1\"}"}""")
        assertTrue(result.content().asBoolean)
        assertEquals("PL1", host.body().get("playlistId").asString)
        val noToast = Host("x", Reply("""{"command":{}}""")).ask("playlist.deletePlaylist", "params" to "{}")
        assertEquals(200, noToast.get("code").asInt)
        assertFalse(noToast.content().asBoolean)
    }

    @Test
    fun historyListNewGivesVideosAndNextPage() {
        val host = Host("history.listNew")
        val result = host.ask("history.listNew")
        val videos = result.content().asJsonArray
        assertEquals(1, videos.size())
        assertEquals("A", videos[0].asJsonObject.get("title").asString)
        assertEquals("""{"continuation":"H2","clickTrackingParams":"T"}""", result.params().get("nextPage").asString)
        assertEquals("FEhistory", host.body().get("browseId").asString)
    }

    @Test
    fun historyListNewMorePageReadsAppendedItems() {
        val more = """{"onResponseReceivedActions":[{"appendContinuationItemsAction":{"continuationItems":[
            {"itemSectionRenderer":{"contents":[{"videoRenderer":{"videoId":"v2"}}]}}]}}]}"""
        val host = Host("x", Reply(more))
        val result = host.ask("history.listNew", "nextPage" to """{"continuation":"H2"}""")
        assertEquals("v2", result.content().asJsonArray[0].asJsonObject.get("id").asString)
        assertEquals("{}", result.params().get("nextPage").asString)
        assertEquals("H2", host.body().get("continuation").asString)
        assertFalse(host.body().has("browseId"))
        val first = Host("x", Reply(more)).ask("history.listNew")
        assertEquals(-400, first.get("code").asInt)
        assertEquals("parse error: contents is empty", first.get("msg").asString)
    }
}
