package com.lanreza.vidmate.dex.ut.analyse.havefuns

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paging and the failures of the list reads (playlists, history, subscriptions). */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    private fun ask(service: String, reply: String, vararg params: Pair<String, Any>) = Host("x", Reply(reply)).ask(service, *params)

    @Test
    fun nextPageSendsItsContinuationAndReadsTheAppendedItems() {
        val host = Host("playlist.watchLaterList")
        val first = host.ask("playlist.watchLaterList")
        val more = host.ask("playlist.watchLaterList", "nextPage" to first.nextPage().toString())
        assertEquals("w2", more.content().asJsonArray.single().asJsonObject.get("id").asString)
        assertEquals("{}", more.nextPage().toString())
        val body = host.asks[1].body()
        assertEquals("more", body.get("continuation").asString)
        assertEquals("ct", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun aPageWithoutItsListFails() {
        val more = ask("playlist.watchLaterList", """{"onResponseReceivedActions":[]}""", "nextPage" to """{"continuation":"c"}""")
        assertEquals(-400, more.get("code").asInt)
        assertEquals("[]", more.content().toString())
        assertEquals(-400, ask("history.list", "{}").get("code").asInt)
        assertEquals("parse error: playlists is empty", ask("playlist.list", """{"contents":[{"addToPlaylistRenderer":{"playlists":[]}}]}""").get("msg").asString)
        assertEquals("parse error: SubscriptionList is null",
            ask("subscription.videoList", """{"contents":{"twoColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"content":{"sectionListRenderer":{"contents":[{"x":1}]}}}}]}}}""").get("msg").asString)
    }

    @Test
    fun playlistPageFailureKeepsItsOwnCode() {
        val result = ask("playlist.detailInfo", """{"header":{}}""", "playlistId" to "PL1")
        assertEquals(-240000, result.get("code").asInt)
    }

    @Test
    fun channelListOfASelectedTabWithoutSectionsIsEmpty() {
        val empty = ask("subscription.channelList", """{"contents":{"twoColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"selected":true}}]}}}""")
        assertEquals(200, empty.get("code").asInt)
        assertEquals("[]", empty.content().toString())
        val none = ask("subscription.channelList", """{"contents":{}}""")
        assertEquals(-400, none.get("code").asInt)
        assertEquals("[]", none.content().toString())
    }
}
