package com.lanreza.vidmate.dex.ut.analyse.havefuns

import com.google.gson.JsonArray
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

/** The action of [type] in an item's "actions", its params parsed. */
fun JsonObject.action(type: String): JsonObject = getAsJsonArray("actions").map { it.asJsonObject }
    .first { it.get("type").asString == type }.let { JsonParser.parseString(it.get("params").asString).asJsonObject }

fun JsonObject.nextPage(): JsonObject =
    JsonParser.parseString(getAsJsonObject("data").getAsJsonObject("params").get("nextPage").asString).asJsonObject

/** The playlist reads: liked, watch later, the add-to-playlist options and a playlist's page. */
@RunWith(RobolectricTestRunner::class)
class PlaylistListTest {
    @Test
    fun likedListKeepsPlayableVideosWithTheirRemoveLike() {
        val host = Host("playlist.likedList")
        val result = host.ask("playlist.likedList")
        val videos = result.content().asJsonArray
        val actions = videos.map { it.asJsonObject.getAsJsonArray("actions").map { a -> a.asJsonObject.get("type").asString } }
        assertEquals(listOf(listOf("REMOVE_LIKE"), listOf()), actions)
        val liked = videos[0].asJsonObject
        assertEquals("v1", liked.get("id").asString)
        val remove = liked.action("REMOVE_LIKE")
        assertEquals("/youtubei/v1/like/removelike", remove.get("url").asString)
        assertEquals("""{"target":{"videoId":"v1"}}""", remove.get("endpoint").asString)
        assertEquals("next", result.nextPage().get("continuation").asString)
        assertEquals("VLLL", host.asks.single().body().get("browseId").asString)
    }

    @Test
    fun watchLaterListGivesTheVideosAndTheirNextPage() {
        val host = Host("playlist.watchLaterList")
        val result = host.ask("playlist.watchLaterList")
        assertEquals("Later", result.content().asJsonArray[0].asJsonObject.get("title").asString)
        assertEquals("""{"continuation":"more","clickTrackingParams":"ct"}""", result.nextPage().toString())
        assertEquals("VLWL", host.asks.single().body().get("browseId").asString)
    }

    @Test
    fun listGivesThePlaylistsWithAddAndRemoveAndTheCreateEndpoint() {
        val host = Host("playlist.list")
        val result = host.ask("playlist.list", "params" to """{"videoIds":["v1"]}""")
        val playlist = result.content().asJsonArray[0].asJsonObject
        assertEquals("PL1", playlist.get("id").asString)
        assertTrue(playlist.get("isPrivacy").asBoolean)
        assertTrue(playlist.get("isContains").asBoolean)
        assertEquals("a", playlist.action("ADD").get("clickTrackingParams").asString)
        assertEquals("r", playlist.action("REMOVE").get("clickTrackingParams").asString)
        val addToNew = JsonParser.parseString(result.getAsJsonObject("data").getAsJsonObject("params").get("addToNew").asString).asJsonObject
        assertEquals("/youtubei/v1/playlist/create", addToNew.get("url").asString)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/playlist/get_add_to_playlist?key="))
        assertEquals("""["v1"]""", ask.body().get("videoIds").toString())
        assertFalse(ask.body().get("excludeWatchLater").asBoolean)
    }

    @Test
    fun detailInfoGivesTheHeaderItsLikeActionsAndTheVideos() {
        val host = Host("playlist.detailInfo")
        val result = host.ask("playlist.detailInfo", "playlistId" to "PL1")
        val playlist = result.content().asJsonObject
        assertEquals("PL1", playlist.get("id").asString)
        assertEquals("Road", playlist.get("title").asString)
        assertEquals("Ann", playlist.get("channelName").asString)
        assertEquals("https://www.youtube.com/@ann", playlist.get("channelUrl").asString)
        assertEquals("2 videos", playlist.get("videoCount").asString)
        assertEquals("Last updated on Jan 2", playlist.get("lastUpdateTime").asString)
        assertFalse(playlist.get("isLiked").asBoolean)
        assertEquals("/youtubei/v1/like/like", playlist.action("LIKE").get("url").asString)
        assertEquals("p1", (playlist.get("videoList") as JsonArray)[0].asJsonObject.get("id").asString)
        assertEquals("p2", result.nextPage().get("continuation").asString)
        assertEquals("VLPL1", host.asks.single().body().get("browseId").asString)
    }
}
