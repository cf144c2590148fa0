package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two history pings: GETs to the player's stats URLs, whose answer is not read. */
@RunWith(RobolectricTestRunner::class)
class RecordsWriteTest {
    @Test
    fun addToHistoryGetsThePlaybackUrlWithACpn() {
        val host = Host("history.addToHistory")
        val result = host.ask("history.addToHistory", "videoStatsPlaybackUrl" to "https://s.youtube.com/api/stats/playback?ns=yt&docid=v1")
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertEquals(AskMethod.GET, ask.requestMethod)
        assertTrue(ask.url, Regex("""https://s\.youtube\.com/api/stats/playback\?ns=yt&docid=v1&cpn=[0-9a-f]{16}&ver=2""").matches(ask.url))
        assertEquals("https://www.youtube.com/", ask.header!!["x-spf-referer"])
    }

    @Test
    fun updateWatchTimeRebuildsTheQueryWithoutTheDroppedKeys() {
        val host = Host("history.updateWatchTime")
        val result = host.ask(
            "history.updateWatchTime", "language" to "en", "country" to "US", "startSeconds" to "0", "endSeconds" to "12.5",
            "videoStatsWatchTimeUrl" to "https%3A%2F%2Fs.youtube.com%2Fapi%2Fstats%2Fwatchtime%3Fns%3Dyt%26cl%3D9%26docid%3Dv1%26plid%3Dp"
        )
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertEquals(AskMethod.GET, ask.requestMethod)
        val query = ask.url.substringAfter("https://s.youtube.com/api/stats/watchtime?").replace(Regex("cpn=[0-9a-f]{16}"), "cpn=X")
        assertEquals("ns=yt&docid=v1&cpn=X&cmt=12.5&ver=2&state=paused&volume=100&hl=en&cr=US&final=1&muted=1&st=0&et=12.5", query)
        assertEquals("image", ask.header!!["sec-fetch-dest"])
    }
}
