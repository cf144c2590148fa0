package com.lanreza.vidmate.dex.ut.analyse.havefuns

import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The actions a playlist read hands out are the params of the write that takes them: each read's
 * action goes unchanged into the write's request.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistChainTest {
    private fun params(action: com.google.gson.JsonObject) = "params" to action.toString()

    @Test
    fun likedVideosRemoveLikeSendsItsTarget() {
        val liked = Host("playlist.likedList").ask("playlist.likedList").content().asJsonArray[0].asJsonObject
        val host = Host("playlist.removeLikeVideo")
        host.ask("playlist.removeLikeVideo", params(liked.action("REMOVE_LIKE")))
        assertEquals("""{"videoId":"v1"}""", host.asks.single().body().get("target").toString())
    }

    @Test
    fun playlistOptionsAddAndCreateFeedTheirWrites() {
        val list = Host("playlist.list").ask("playlist.list")
        val add = list.content().asJsonArray[0].asJsonObject.action("ADD")
        val edit = Host("playlist.updatePlaylistVideo")
        edit.ask("playlist.updatePlaylistVideo", params(add))
        val body = edit.asks.single().body()
        assertEquals("PL1", body.get("playlistId").asString)
        assertEquals("ACTION_ADD_VIDEO", body.getAsJsonArray("actions")[0].asJsonObject.get("action").asString)

        val addToNew = list.getAsJsonObject("data").getAsJsonObject("params").get("addToNew").asString
        val create = Host("playlist.addToNewPlaylist")
        create.ask("playlist.addToNewPlaylist", "playlistTitle" to "New", "params" to addToNew)
        val created = create.asks.single().body()
        assertEquals("""["v1"]""", created.get("videoIds").toString())
        assertEquals("New", created.get("title").asString)
        assertEquals("c", created.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun playlistPagesLikeActionLikesThatPlaylist() {
        val page = Host("playlist.detailInfo").ask("playlist.detailInfo", "playlistId" to "PL1").content().asJsonObject
        val host = Host("playlist.updatePlaylist")
        host.ask("playlist.updatePlaylist", "playlistUrl" to page.get("url").asString, params(page.action("LIKE")))
        val ask = host.asks.single()
        assertEquals("https://www.youtube.com/playlist?list=PL1", ask.header!!["referer"])
        assertEquals(JsonParser.parseString("""{"playlistId":"PL1"}"""), ask.body().get("target"))
    }
}
