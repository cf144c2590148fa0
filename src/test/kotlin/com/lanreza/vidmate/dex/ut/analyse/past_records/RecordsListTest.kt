package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.havefuns.action
import com.lanreza.vidmate.dex.ut.analyse.havefuns.nextPage
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The history feed and the feedback calls made from it: clear, remove one, pause/resume. */
@RunWith(RobolectricTestRunner::class)
class RecordsListTest {
    @Test
    fun listGivesTheVideosWithRemoveAndTheFeedsClearAndPause() {
        val host = Host("history.list")
        val result = host.ask("history.list")
        val video = result.content().asJsonArray.single().asJsonObject
        assertEquals("h1", video.get("id").asString)
        assertEquals(10, video.get("percentWatched").asInt)
        assertEquals("""{"feedbackToken":"one"}""", video.action("REMOVE").get("endpoint").asString)
        val params = result.getAsJsonObject("data").getAsJsonObject("params")
        assertEquals("c1", params.action("DELETE").get("clickTrackingParams").asString)
        assertEquals("""{"feedbackToken":"pause"}""", params.action("PAUSE_OUTLINED").get("endpoint").asString)
        assertEquals("older", result.nextPage().get("continuation").asString)
        val ask = host.asks.single()
        assertEquals("FEhistory", ask.body().get("browseId").asString)
        assertEquals("https://www.youtube.com/feed/history", ask.header!!["referer"])
    }

    /** The params of the [type] action that history.list hands out: on its video for REMOVE, else on the feed. */
    private fun listed(type: String): Pair<String, String> {
        val list = Host("history.list").ask("history.list")
        val holder = if (type == "REMOVE") list.content().asJsonArray[0].asJsonObject else list.getAsJsonObject("data").getAsJsonObject("params")
        return "params" to holder.action(type).toString()
    }

    @Test
    fun clearSendsTheFeedbackToken() {
        val params = listed("DELETE")
        val host = Host("history.clear")
        val result = host.ask("history.clear", params)
        assertEquals(200, result.get("code").asInt)
        assertEquals("", result.getAsJsonObject("data").get("type").asString)
        val ask = host.asks.single()
        assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com/youtubei/v1/feedback?key="))
        assertEquals("all", ask.body().get("feedbackTokens").asString)
        assertEquals("false", ask.body().get("isFeedbackTokenUnencrypted").asString)
    }

    @Test
    fun removeHistoryVideoSendsTheTokenAsAnArray() {
        val params = listed("REMOVE")
        val host = Host("history.removeHistoryVideo")
        val result = host.ask("history.removeHistoryVideo", params)
        assertEquals(200, result.get("code").asInt)
        val body = host.asks.single().body()
        assertEquals("""["one"]""", body.get("feedbackTokens").toString())
        assertEquals("c3", body.getAsJsonObject("context").getAsJsonObject("clickTracking").get("clickTrackingParams").asString)
    }

    @Test
    fun switchGivesTheButtonThatTakesItsPlace() {
        val pause = listed("PAUSE_OUTLINED")
        val host = Host("history.switch")
        val result = host.ask("history.switch", pause)
        val params = result.getAsJsonObject("data").getAsJsonObject("params")
        assertEquals("PLAY_OUTLINED", params.get("type").asString)
        val option = JsonParser.parseString(params.get("params").asString).asJsonObject
        assertEquals("""{"feedbackToken":"resume"}""", option.get("endpoint").asString)
        assertEquals("pause", host.body(0).get("feedbackTokens").asString)
        host.ask("history.switch", "params" to params.get("params").asString)
        assertEquals("resume", host.body(1).get("feedbackTokens").asString)
    }
}
