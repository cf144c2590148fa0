package com.lanreza.vidmate.dex.ut.analyse.music

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The branches and error paths of the music pages. */
@RunWith(RobolectricTestRunner::class)
class MusicRulesTest {
    private fun ask(service: String, reply: String, vararg params: Pair<String, Any>) =
        Host("x", Reply(reply)).ask(service, *params)

    private val emptyGrid = """{"contents":{"singleColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":
        {"content":{"sectionListRenderer":{"contents":[{"gridRenderer":{"items":[]}}]}}}}]}}}"""

    @Test
    fun gridPageFailsWithoutItemsAndHasNoNextPage() {
        val empty = ask("music.albums", emptyGrid)
        assertEquals(-400, empty.get("code").asInt)
        assertEquals("parse error: contentArray is empty", empty.get("msg").asString)
        val more = ask("music.albums", emptyGrid, "nextPage" to """{"continuation":"c"}""")
        assertEquals("parse error: no more albums", more.get("msg").asString)
    }

    @Test
    fun likedAlbumsGridWithoutItemsIsAnEmptyPageButNoSectionListFails() {
        val noItems = ask("music.library.likedAlbums", """{"contents":{"singleColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":
            {"content":{"sectionListRenderer":{"contents":[{"itemSectionRenderer":{"contents":[{"gridRenderer":{}}]}}]}}}}]}}}""")
        assertEquals(200, noItems.get("code").asInt)
        assertEquals("[]", noItems.content().toString())
        assertEquals("", noItems.getAsJsonObject("data").getAsJsonObject("params").get("nextPage").asString)
        val none = ask("music.library.likedAlbums", "{}")
        assertEquals("parse error: content is empty", none.get("msg").asString)
    }

    @Test
    fun chartsReadTheDataOfAnHtmlPageAndNothingFromOtherText() {
        // The browse data of a charts page, as the page embeds it: a JS string with \xNN escapes.
        val data = """{"contents":{"singleColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"content":{"sectionListRenderer":
            {"contents":[{"musicCarouselShelfRenderer":{"header":{"musicCarouselShelfBasicHeaderRenderer":{"title":{"runs":[{"text":"Today's top"}]}}}}}]}}}}]}}}"""
            .replace(Regex("""\n\s*"""), "")
            .replace("{", "\\x7b").replace("}", "\\x7d").replace("\"", "\\x22").replace("'", "\\x27")
        val page = """<script>initialData.push({path: '\/browse', params: JSON.parse('\x7b\x22browseId\x22:\x22FEmusic_charts\x22\x7d'), data: '$data'});</script>"""
        val charts = ask("music.charts", page).content().asJsonObject
        assertEquals("Today's top", charts.getAsJsonArray("shelfList")[0].asJsonObject.get("title").asString)
        assertEquals("[]", charts.getAsJsonArray("optionList").toString())
        val other = ask("music.charts", "<html></html>")
        assertEquals("parse error: content is empty", other.get("msg").asString)
    }

    @Test
    fun removingFromTheLibraryPostsToRemoveLikeAndWantsItsTextToast() {
        val reply = Reply("""{"actions":[{"addToToastAction":{"item":{"notificationActionRenderer":{}}}}]}""")
        val result = Host("x", reply).ask("music.playlist.updateLike", "params" to """{"type":"LIBRARY_REMOVE","playlistId":"PL1"}""")
        assertEquals(-400, result.get("code").asInt)
        assertTrue(reply.asks.single().url.startsWith("https://music.youtube.com/youtubei/v1/like/removelike?key="))
    }

    @Test
    fun updateLikeIsAWriteAndNotRetriedWhilePageReadsAre() {
        val write = Reply("boom", 500)
        Host("x", write).ask("music.playlist.updateLike", "params" to """{"playlistId":"PL1"}""")
        assertEquals(1, write.asks.size)
        val read = Reply("boom", 500)
        Host("x", read).ask("music.mixForYou")
        assertEquals(3, read.asks.size)
    }
}
