package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.music.clickTracking
import com.lanreza.vidmate.dex.ut.analyse.parse.json
import com.lanreza.vidmate.dex.ut.analyse.parse.params
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.repo.ut.standin.FolderRequest
import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

internal fun JsonObject.ids(list: String = "itemList") = getAsJsonArray(list).map { it.asJsonObject.get("id").asString }

internal fun JsonObject.text(key: String): String = get(key).asString

internal fun page(continuation: String, tracking: String) = """{"continuation":"$continuation","clickTrackingParams":"$tracking"}"""

/** One request of each music channel, search, moods, playlist, album and detail job through the router. */
@RunWith(RobolectricTestRunner::class)
class MusicParseJobsTest {
    private val more = "nextPage" to page("C1", "T1")
    private val watch = "url" to "https://www.youtube.com/watch?v=v1&list=RDAMVMv1"

    private fun Host.url() = asks.last().url

    @Test
    fun channelGivesTheArtistsHeaderShelvesAndAbout() {
        val host = Host("music.channel")
        val content = host.ask("music.channel", "browseId" to "UCb").content().asJsonObject
        assertEquals("Band", content.text("title"))
        assertTrue(content.get("subscribed").asBoolean)
        assertEquals("A band.", content.text("aboutArtistDesc"))
        val shelf = content.getAsJsonArray("shelfList").single().asJsonObject
        assertEquals("Albums", shelf.text("title"))
        assertEquals("ctC", json(shelf.text("moreButtonParams")).text("clickTrackingParams"))
        assertEquals(listOf("MPREb_a1"), shelf.ids())
        val subscribe = json(json(content.text("params")).text("subscribeParams"))
        assertEquals("UCb", subscribe.text("channelId"))
        assertEquals("sp", subscribe.text("params"))
        assertEquals("UCb", host.body().text("browseId"))
        assertTrue(host.url(), host.url().startsWith("https://music.youtube.com/youtubei/v1/browse?key="))
    }

    @Test
    fun channelDetailGivesTheShelfsSongsAndTheirNextPage() {
        val host = Host("music.channelDetail")
        val params = """{"musicBrowseId":"VLPL1","browseId":"PL1","params":"p1","clickTrackingParams":"ct1"}"""
        val content = host.ask("music.channelDetail", "params" to params).content().asJsonObject
        assertEquals("Songs", content.text("title"))
        assertEquals(listOf("s1"), content.ids())
        assertEquals(page("C1", "T1"), content.text("nextPage"))
        val body = host.body()
        assertEquals("VLPL1", body.text("browseId"))
        assertEquals("p1", body.text("params"))
        assertEquals("ct1", body.clickTracking())
    }

    @Test
    fun channelDetailRelatedContinuesTheShelf() {
        val host = Host("music.channelDetailRelated")
        val content = host.ask("music.channelDetailRelated", more).content().asJsonObject
        assertEquals(listOf("s2"), content.ids())
        assertEquals("", content.text("nextPage"))
        assertTrue(host.url(), host.url().contains("&ctoken=C1&continuation=C1&type=next&itct=T1"))
        assertEquals("T1", host.body().clickTracking())
    }

    @Test
    fun searchSuggestionsGivesKeywordsAndItems() {
        val host = Host("music.searchSuggestions")
        val content = host.ask("music.searchSuggestions", "input" to "ab").content().asJsonObject
        assertEquals("""["abba"]""", content.get("keywords").toString())
        assertEquals(listOf("UCabba"), content.ids())
        assertEquals("ab", host.body().text("input"))
    }

    @Test
    fun searchGivesTheTabsShelvesChipsAndNextPage() {
        val host = Host("music.search")
        val content = host.ask("music.search", "keyword" to "abba").content().asJsonObject
        assertEquals("YT Music", content.text("title"))
        assertFalse(content.get("selected").asBoolean)
        assertEquals(page("C1", "T1"), content.text("nextPage"))
        val shelf = content.getAsJsonArray("shelfList").single().asJsonObject
        assertEquals(listOf("s1"), shelf.ids())
        assertEquals("See all", shelf.text("bottomTitle"))
        assertEquals("abba", json(shelf.text("bottomParams")).text("query"))
        // The entry that is no chip is left out.
        val chip = content.getAsJsonArray("headerList").single().asJsonObject
        assertTrue(chip.get("isSelected").asBoolean)
        assertEquals("songs", json(chip.text("params")).text("params"))
        assertEquals("abba", host.body().text("query"))
    }

    @Test
    fun searchRelatedContinuesAShelf() {
        val host = Host("music.searchRelated")
        val content = host.ask("music.searchRelated", more).content().asJsonObject
        assertEquals(listOf("s2"), content.ids())
        assertEquals(page("C2", "T2"), content.text("nextPage"))
        assertTrue(host.url(), host.url().startsWith("https://music.youtube.com/youtubei/v1/search?key="))
        assertTrue(host.url(), host.url().contains("&ctoken=C1&continuation=C1&type=next&itct=T1"))
    }

    @Test
    fun moodsGivesTheButtonGroups() {
        val host = Host("music.moods")
        val content = host.ask("music.moods").content().asJsonObject
        assertEquals("Moods & genres", content.text("title"))
        val group = content.getAsJsonArray("itemList").single().asJsonObject
        assertEquals("Moods", group.text("title"))
        val button = group.getAsJsonArray("itemList").single().asJsonObject
        assertEquals("Chill", button.text("buttonText"))
        assertEquals(4283513405L, button.get("buttonColor").asLong)
        assertEquals("chill", json(button.text("params")).text("params"))
        assertEquals("FEmusic_moods_and_genres", host.body().text("browseId"))
    }

    @Test
    fun moodDetailGivesCarouselsAndGrids() {
        val host = Host("music.moodDetail")
        val params = """{"browseId":"FEmusic_moods_and_genres_category","params":"chill","clickTrackingParams":"ctM"}"""
        val data = host.ask("music.moodDetail", "params" to params).getAsJsonObject("data")
        assertEquals("Chill", data.text("title"))
        val (carousel, grid) = data.getAsJsonArray("content").map { it.asJsonObject }
        assertEquals("Featured" to listOf("PLc"), carousel.text("title") to carousel.ids())
        assertEquals("Community" to listOf("PLl"), grid.text("title") to grid.ids())
        assertEquals("chill", host.body().text("params"))
        assertEquals("ctM", host.body().clickTracking())
    }

    @Test
    fun playlistDetailGivesHeaderSongsAndNextPage() {
        val host = Host("music.playlistDetail")
        val content = host.ask("music.playlistDetail", "params" to """{"musicBrowseId":"VLPL2","clickTrackingParams":"ctP"}""")
            .content().asJsonObject
        assertEquals("Road trip", content.text("title"))
        assertEquals("Playlist • 2024", content.text("subTitle"))
        assertEquals("https://i/p.jpg", content.text("thumbnail"))
        assertEquals(listOf("s1"), content.ids())
        assertEquals(page("C1", "T1"), content.text("nextPage"))
        assertEquals("VLPL2", host.body().text("browseId"))
        assertFalse(host.body().has("params"))
    }

    @Test
    fun playlistDetailRelatedGivesShelvesAndMoreSongs() {
        val host = Host("music.playlistDetailRelated")
        val content = host.ask("music.playlistDetailRelated", more).content().asJsonObject
        val shelf = content.getAsJsonArray("shelfList").single().asJsonObject
        assertEquals("Related playlists", shelf.text("title"))
        assertEquals("playlist", shelf.text("moreType"))
        assertEquals("""{"browseId":"PLr","musicBrowseId":"VLPLr","clickTrackingParams":"ctP"}""", shelf.text("moreButtonParams"))
        assertEquals(listOf("PL3"), shelf.ids())
        assertEquals(listOf("s2"), content.ids())
        assertEquals(page("C2", "T2"), content.text("nextPage"))
        assertTrue(host.url(), host.url().contains("&ctoken=C1&continuation=C1&type=next&itct=T1"))
    }

    @Test
    fun playlistSecondaryGivesTheGridUnderItsTitles() {
        val host = Host("music.playlistSecondary")
        val params = """{"browseId":"UCb","params":"ap","clickTrackingParams":"ctA"}"""
        val content = host.ask("music.playlistSecondary", "params" to params).content().asJsonObject
        assertEquals("Band" to "Albums", content.text("title") to content.text("subTitle"))
        assertEquals(listOf("MPREb_a1"), content.ids())
        assertEquals("UCb" to "ap", host.body().text("browseId") to host.body().text("params"))
    }

    @Test
    fun playlistSecondaryRelatedContinuesTheSongs() {
        val host = Host("music.playlistSecondaryRelated")
        val content = host.ask("music.playlistSecondaryRelated", more).content().asJsonObject
        assertEquals(listOf("s3"), content.ids())
        assertEquals(page("C3", "T3"), content.text("nextPage"))
        assertEquals("T1", host.body().clickTracking())
        assertTrue(host.url(), host.url().contains("&ctoken=C1&continuation=C1&type=next&itct=T1"))
    }

    @Test
    fun albumDetailGivesHeaderAndTracks() {
        val host = Host("music.albumDetail")
        val content = host.ask("music.albumDetail", "params" to """{"browseId":"MPREb_a1","params":"ap"}""").content().asJsonObject
        assertEquals("Album A", content.text("title"))
        assertEquals("Album • Band", content.text("subTitle"))
        assertEquals(listOf("t1"), content.ids())
        assertEquals("MPREb_a1" to "ap", host.body().text("browseId") to host.body().text("params"))
    }

    @Test
    fun detailLyricsGivesLyricsAndSource() {
        val host = Host("music.detailLyrics")
        val content = host.ask("music.detailLyrics", "params" to """{"browseId":"MPLYt_1","clickTrackingParams":"ctL"}""")
            .content().asJsonObject
        assertEquals("La la\nla", content.text("lyrics"))
        assertEquals("Source: Lyrics Co", content.text("source"))
        assertEquals("MPLYt_1", host.body().text("browseId"))
        assertEquals("ctL", host.body().clickTracking())
    }

    @Test
    fun detailNextGivesTheQueueTabsLikeAndAlbum() {
        val host = Host("music.detailNext")
        val result = host.ask("music.detailNext", watch)
        val content = result.content().asJsonObject
        assertEquals("v1", content.text("id"))
        assertEquals("Album A", content.text("album"))
        assertTrue(content.get("isLiked").asBoolean)
        assertEquals(2, content.get("currentMusicIndex").asInt)
        assertEquals("Mix - Song 1", content.text("musicPlaylistTitle"))
        assertEquals(listOf("v2"), content.ids("videoItemList"))
        assertTrue(content.getAsJsonArray("videoItemList")[0].asJsonObject.get("isMusicVideo").asBoolean)
        val tabs = content.getAsJsonArray("tabs").map { it.asJsonObject }
        assertEquals(listOf("UPNEXT", "LYRICS", "RELATED"), tabs.map { it.text("type") })
        assertEquals("MPLYt_1", json(tabs[1].text("params")).text("browseId"))
        assertTrue(tabs[2].get("disable").asBoolean)
        assertEquals("INDIFFERENT", content.getAsJsonArray("musicActions").single().asJsonObject.text("type"))
        assertEquals(page("R1", "RT1"), result.params().text("nextPage"))
        assertEquals("v1" to "RDAMVMv1", host.body().text("videoId") to host.body().text("playlistId"))
        assertTrue(host.url(), host.url().startsWith("https://music.youtube.com/youtubei/v1/next?key="))
    }

    @Test
    fun detailPlayerGivesTheStreamsAndSendsTheDefaultSts() {
        val host = Host("music.detailPlayer")
        val content = host.ask("music.detailPlayer", watch).content().asJsonObject
        val video = content.getAsJsonObject("analyseInfo").getAsJsonArray("videoList").single().asJsonObject
        assertEquals("https://r1.googlevideo.com/videoplayback?itag=18", video.text("url"))
        val body = host.body()
        assertEquals("v1", body.text("videoId"))
        val playback = body.getAsJsonObject("playbackContext").getAsJsonObject("contentPlaybackContext")
        assertEquals("18914", playback.text("signatureTimestamp"))
        assertTrue(host.url(), host.url().startsWith("https://music.youtube.com/youtubei/v1/player?key="))
    }

    @Test
    fun detailRunsTheNextAndPlayerHalvesAndJoinsThem() {
        // NPlayerHandler names its halves "music.detail" + "Next" / "Player".
        val next = FolderRequest(File("src/test/resources/replies/music.detailNext"))
        val player = FolderRequest(File("src/test/resources/replies/music.detailPlayer"))
        val both = object : UtRequest {
            override fun request(req: Ask?) = (if (req!!.url.contains("/next")) next else player).request(req)
        }
        val content = Host("x", both).ask("music.detail", watch).content().asJsonObject
        assertEquals("Album A", content.text("album"))
        assertEquals(1, content.getAsJsonObject("analyseInfo").getAsJsonArray("videoList").size())
        assertEquals("music.detailNext", next.asks.single().header!!["tag"])
        assertEquals("music.detailPlayer", player.asks.single().header!!["tag"])
    }

    @Test
    fun detailRelatedGivesShelvesAndAboutTheArtist() {
        val host = Host("music.detailRelated")
        val content = host.ask("music.detailRelated", "params" to """{"browseId":"MPTRt_1","clickTrackingParams":"ctR"}""")
            .content().asJsonObject
        assertEquals("About the artist", content.text("aboutArtist"))
        assertEquals("A band.", content.text("aboutArtistDesc"))
        val shelf = content.getAsJsonArray("shelfList").single().asJsonObject
        assertEquals("You might also like" to listOf("s4"), shelf.text("title") to shelf.ids())
        assertEquals("ctY", json(shelf.text("moreButtonParams")).text("clickTrackingParams"))
        assertEquals("MPTRt_1", host.body().text("browseId"))
    }

    @Test
    fun nextRelatedVideoContinuesTheQueue() {
        val host = Host("music.nextRelatedVideo")
        val result = host.ask("music.nextRelatedVideo", watch, "nextPage" to page("R1", "RT1"))
        val item = result.content().asJsonArray.single().asJsonObject
        assertEquals("v3", item.text("id"))
        assertEquals("https://www.youtube.com/watch?v=v3&list=RDAMVMv1", item.text("url"))
        assertEquals(page("R2", "RT2"), result.params().text("nextPage"))
        assertEquals("R1" to "RT1", host.body().text("continuation") to host.body().clickTracking())
    }
}
