package com.lanreza.vidmate.dex.ut.analyse.music

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One request of each music page job through the router, on the replies of that service. */
@RunWith(RobolectricTestRunner::class)
class MusicPagesTest {

    @Test
    fun albumsGivesTheAlbumGrid() {
        val host = Host("music.albums")
        val result = host.ask("music.albums", "params" to """{"clickTrackingParams":"ctA"}""")
        val content = result.content().asJsonObject
        assertEquals("New albums", content.get("title").asString)
        // The song in the grid is not an album, so it is left out.
        val album = content.getAsJsonArray("itemList").single().asJsonObject
        assertEquals("MPREb_a1", album.get("id").asString)
        assertEquals("album", album.get("musicItemType").asString)
        val body = host.body()
        assertEquals("FEmusic_new_releases_albums", body.get("browseId").asString)
        assertEquals("ctA", body.clickTracking())
    }

    @Test
    fun chartsGivesShelvesAndCountryOptions() {
        val host = Host("music.charts")
        val option = """{"browseId":"FEmusic_charts","params":"sp2","clickTrackingParams":"ct2","selectedValues":"T2"}"""
        val content = host.ask("music.charts", "params" to option).content().asJsonObject
        val shelf = content.getAsJsonArray("shelfList").single().asJsonObject
        assertEquals("Top songs", shelf.get("title").asString)
        assertEquals("list", shelf.get("style").asString)
        assertEquals("ctT", JsonParser.parseString(shelf.get("moreButtonParams").asString).asJsonObject.get("clickTrackingParams").asString)
        assertEquals("h1", shelf.getAsJsonArray("itemList")[0].asJsonObject.get("id").asString)
        val (global, germany) = content.getAsJsonArray("optionList").map { it.asJsonObject }
        assertTrue(global.get("selected").asBoolean)
        assertEquals("", global.get("params").asString)
        assertFalse(germany.get("selected").asBoolean)
        assertEquals(JsonParser.parseString(option.replace("}", ""","navigationType":"BROWSE_NAVIGATION_TYPE_LOAD_IN_PLACE"}""")),
            JsonParser.parseString(germany.get("params").asString))
        // The option's params make the next request.
        val body = host.body()
        assertEquals("FEmusic_charts", body.get("browseId").asString)
        assertEquals("sp2", body.get("params").asString)
        assertEquals("""{"selectedValues":["T2"]}""", body.get("formData").toString())
        assertEquals("ct2", body.clickTracking())
    }

    @Test
    fun likedAlbumsPagesOnWithEitherName() {
        val host = Host("music.library.likedAlbums")
        val first = host.ask("music.library.likedAlbums").getAsJsonObject("data")
        // The item without a menu has no playlist id and is dropped.
        val album = first.getAsJsonArray("content").single().asJsonObject
        assertEquals("OLAK5uy_a", album.get("id").asString)
        assertEquals("https://music.youtube.com/playlist?list=OLAK5uy_a", album.get("url").asString)
        assertEquals("Artist", album.get("desc").asString)
        val nextPage = first.getAsJsonObject("params").get("nextPage").asString
        assertEquals("""{"continuation":"C1","clickTrackingParams":"T1"}""", nextPage)
        assertEquals("FEmusic_liked_albums", host.body().get("browseId").asString)

        val more = host.ask("music.library.liked_albums", "nextPage" to nextPage).getAsJsonObject("data")
        assertEquals("OLAK5uy_b", more.getAsJsonArray("content").single().asJsonObject.get("id").asString)
        assertEquals("", more.getAsJsonObject("params").get("nextPage").asString)
        val ask = host.asks.last()
        assertTrue(ask.url, ask.url.contains("&ctoken=C1&continuation=C1&itct=T1&type=next"))
        assertFalse(host.body(1).has("browseId"))
    }

    @Test
    fun mixForYouGivesTheMixesAndSendsTheTapsTracking() {
        val host = Host("music.mixForYou")
        val content = host.ask("music.mixForYou", "params" to """{"clickTrackingParams":"ctM"}""").content().asJsonObject
        assertEquals("Mixed for you", content.get("title").asString)
        assertEquals("RDTMAK5uy_m1", content.getAsJsonArray("itemList").single().asJsonObject.get("id").asString)
        val body = host.body()
        assertEquals("FEmusic_mixed_for_you", body.get("browseId").asString)
        assertEquals("ctM", body.clickTracking())
    }

    @Test
    fun newReleaseGivesCarouselAndGridShelves() {
        val host = Host("music.newRelease")
        val data = host.ask("music.newRelease").getAsJsonObject("data")
        assertEquals("New releases", data.get("title").asString)
        val (albums, singles) = data.getAsJsonArray("content").map { it.asJsonObject }
        assertEquals("New albums", albums.get("title").asString)
        assertEquals("More", albums.get("moreButtonTitle").asString)
        val more = JsonParser.parseString(albums.get("moreButtonParams").asString).asJsonObject
        assertEquals("FEmusic_new_releases_albums" to "ctN", more.get("browseId").asString to more.get("clickTrackingParams").asString)
        assertEquals("MPREb_a1", albums.getAsJsonArray("itemList")[0].asJsonObject.get("id").asString)
        assertEquals("Singles", singles.get("title").asString)
        assertEquals("MPREb_s1", singles.getAsJsonArray("itemList")[0].asJsonObject.get("id").asString)
        assertEquals("FEmusic_new_releases", host.body().get("browseId").asString)
    }

    @Test
    fun moreVideoGivesTheVideosOfTheGrid() {
        val host = Host("music.newRelease.moreVideo")
        val content = host.ask("music.newRelease.moreVideo").content().asJsonObject
        assertEquals("New music videos", content.get("title").asString)
        // The album in the grid is not a video, so it is left out.
        assertEquals("v9", content.getAsJsonArray("itemList").single().asJsonObject.get("id").asString)
        assertEquals("FEmusic_new_releases_videos", host.body().get("browseId").asString)
    }

    @Test
    fun updateLikeSavesThePlaylist() {
        val host = Host("music.playlist.updateLike")
        val result = host.ask("music.playlist.updateLike",
            "params" to """{"type":"LIBRARY_ADD","playlistId":"PL1","clickTrackingParams":"ctL"}""")
        assertEquals(200, result.get("code").asInt)
        assertTrue(result.content().asBoolean)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://music.youtube.com/youtubei/v1/like/like?key="))
        val body = host.body()
        assertEquals("""{"playlistId":"PL1"}""", body.get("target").toString())
        assertEquals("ctL", body.clickTracking())
    }
}

fun JsonObject.clickTracking(): String =
    getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString
