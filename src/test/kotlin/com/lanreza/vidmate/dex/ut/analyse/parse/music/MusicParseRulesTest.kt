package com.lanreza.vidmate.dex.ut.analyse.parse.music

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

/** The rules and error paths the music channel, search, moods, playlist and detail jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MusicParseRulesTest {
    private fun ask(reply: String, service: String, vararg params: Pair<String, Any>) = Host("x", Reply(reply)).ask(service, *params)

    private fun sections(vararg section: String) =
        """{"contents":{"singleColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"content":{"sectionListRenderer":{"contents":[${section.joinToString(",")}]}}}}]}}}"""

    @Test
    fun aMixInARelatedCarouselIsListedOnce() {
        val mix = """{"musicTwoRowItemRenderer":{"navigationEndpoint":{"watchPlaylistEndpoint":{"playlistId":"RDCLAK5"}}}}"""
        val album = """{"musicTwoRowItemRenderer":{"navigationEndpoint":{"browseEndpoint":{"browseId":"MPREb_a1",
            "browseEndpointContextSupportedConfigs":{"browseEndpointContextMusicConfig":{"pageType":"MUSIC_PAGE_TYPE_ALBUM"}}}}}}"""
        val reply = """{"continuationContents":{"sectionListContinuation":{"contents":[{"musicCarouselShelfRenderer":{"header":{"musicCarouselShelfBasicHeaderRenderer":
            {"accessibilityData":{"accessibilityData":{"label":"Fans also like"}}}},"contents":[$mix,$album]}}]}}}"""
        val related = ask(reply, "music.playlistDetail", "nextPage" to page("C1", "T1")).content().asJsonObject.getAsJsonObject("related")
        assertEquals("Fans also like", related.text("title"))
        assertEquals(listOf("RDCLAK5", "MPREb_a1"), related.ids())
    }

    @Test
    fun songShelvesSkipEntriesThatAreNoSong() {
        val song = """{"musicResponsiveListItemRenderer":{"overlay":{"musicItemThumbnailOverlayRenderer":{"content":{"musicPlayButtonRenderer":
            {"playNavigationEndpoint":{"watchEndpoint":{"videoId":"s1"}}}}}}}}"""
        val items = """"contents":[{"continuationItemRenderer":{}},$song]"""
        val shelf = """{"header":{"musicHeaderRenderer":{}},${sections("""{"musicPlaylistShelfRenderer":{$items}}""").drop(1)}"""
        val continued = """{"continuationContents":{"musicPlaylistShelfContinuation":{$items}}}"""
        listOf(
            ask(shelf, "music.channelDetail", "params" to "VLPL1"),
            ask(shelf, "music.playlistSecondary", "params" to "UCb"),
            ask(continued, "music.channelDetailRelated", "nextPage" to page("C1", "T1")),
            ask(continued, "music.playlistSecondaryRelated", "nextPage" to page("C1", "T1")),
        ).forEach { assertEquals(it.toString(), listOf("s1"), it.content().asJsonObject.ids()) }
    }

    @Test
    fun pagesMissingWhatTheyNeedFailWithTheirReason() {
        val failures = listOf(
            ask("{}", "music.channel") to "header info is empty",
            ask("{}", "music.channelDetailRelated", "nextPage" to page("C1", "T1")) to "continuationContents is empty",
            ask("{}", "music.searchRelated", "nextPage" to page("C1", "T1")) to "root is empty",
            ask(sections("""{"gridRenderer":{"items":[]}}"""), "music.moods") to "tab itemArray is empty",
            ask(sections("{}"), "music.albumDetail", "params" to "MPREb_a1") to "contentArray is empty",
            ask("{}", "music.detailNext", "url" to "https://www.youtube.com/watch?v=v1") to "tabs is empty",
        )
        failures.forEach { (result, reason) ->
            assertEquals(-400, result.get("code").asInt)
            assertEquals("parse error: $reason", result.get("msg").asString)
        }
    }

    @Test
    fun anArtistWithoutSubscribeButtonStillGivesItsPage() {
        val reply = """{"header":{"musicImmersiveHeaderRenderer":{"title":{"runs":[{"text":"Band"}]}}},${sections().drop(1)}"""
        val content = ask(reply, "music.channel").content().asJsonObject
        assertEquals("Band", content.text("title"))
        assertFalse(content.get("subscribed").asBoolean)
    }

    @Test
    fun aPlainParamsStringIsTheBrowseIdAndASearchTapsQueryWinsOverTheKeyword() {
        for (service in listOf("music.albumDetail", "music.playlistDetail")) {
            val host = Host("x", Reply("{}"))
            host.ask(service, "params" to "MPREb_x")
            assertEquals("MPREb_x", host.body().text("browseId"))
            assertFalse(host.body().has("params"))
        }
        val host = Host("x", Reply("{}"))
        host.ask("music.search", "keyword" to "abba", "params" to """{"query":"abba gold","params":"songs","clickTrackingParams":"ctC"}""")
        assertEquals("abba gold" to "songs", host.body().text("query") to host.body().text("params"))
    }

    @Test
    fun detailNextWithAnEmptyContinuationAsksTheFirstPageAgain() {
        val host = Host("music.detailNext")
        val url = "url" to "https://www.youtube.com/watch?v=v1"
        val first = host.ask("music.detailNext", url, "nextPage" to page("", "T1")).content().asJsonObject
        assertTrue(first.has("tabs"))
        assertFalse(host.body().has("continuation"))
        // With a token it is a more request: the body carries it and the reply is read as a continuation.
        val more = host.ask("music.detailNext", url, "nextPage" to page("R1", "RT1")).content().asJsonObject
        assertFalse(more.has("tabs"))
        assertEquals("R1", host.body(1).text("continuation"))
    }
}
