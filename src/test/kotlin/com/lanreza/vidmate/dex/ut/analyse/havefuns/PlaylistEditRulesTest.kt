package com.lanreza.vidmate.dex.ut.analyse.havefuns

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

/** What the playlist writes make of replies other than the expected one, and of paging. */
@RunWith(RobolectricTestRunner::class)
class PlaylistEditRulesTest {
    @Test
    fun writesAnswerFalseUnlessTheReplyConfirms() {
        val popup = Host("x", Reply("""{"actions":[{"openPopupAction":{"popupType":"DIALOG"}}]}"""))
        assertFalse(popup.ask("playlist.removeLikeVideo", "params" to "{}").content().asBoolean)
        assertFalse(popup.ask("playlist.updatePlaylist", "params" to "{}").content().asBoolean)
        val lowerCase = Host("x", Reply("""{"status":"status_succeeded"}"""))
        assertTrue(lowerCase.ask("playlist.removeWatchLaterVideo", "params" to "{}").content().asBoolean)
        assertTrue(lowerCase.ask("playlist.updatePlaylistVideo", "params" to "{}").content().asBoolean)
        val noId = Host("x", Reply("""{"playlistId":""}"""))
        assertFalse(noId.ask("playlist.addToNewPlaylist", "playlistTitle" to "t").content().asBoolean)
    }

    @Test
    fun aWriteHasNoNextPage() {
        val host = Host("x", Reply("""{"playlistId":"PL1"}"""))
        val result = host.ask("playlist.addToNewPlaylist", "nextPage" to """{"continuation":"c"}""")
        assertEquals(-400, result.get("code").asInt)
        assertEquals("parse error: no more", result.get("msg").asString)
        assertFalse(result.content().asBoolean)
    }

    @Test
    fun queueWithoutParamsSendsTheTopLevelVideoIdsAndServerErrorIsNotRetried() {
        val reply = Reply("""{"playlistId":"PLq"}""")
        Host("x", reply).ask("playlist.createQueue", "videoIds" to "v1")
        assertEquals("v1", reply.asks.single().body().get("videoIds").asString)
        val failing = Reply("TimeoutException", 500)
        val result = Host("x", failing).ask("playlist.createQueue", "videoIds" to "v1")
        assertEquals(500, result.get("code").asInt)
        assertEquals(1, failing.asks.size)
    }
}
