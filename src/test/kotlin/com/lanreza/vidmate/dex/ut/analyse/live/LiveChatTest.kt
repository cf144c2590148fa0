package com.lanreza.vidmate.dex.ut.analyse.live

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.analyse.parse.ask
import com.lanreza.vidmate.dex.ut.analyse.parse.json
import com.lanreza.vidmate.dex.ut.analyse.parse.params
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveChatTest {
    private val chatParams = "params" to """{"continuation":"C1","clickTrackingParams":"T"}"""

    @Test
    fun chatListGivesMessagesInputAndNextPage() {
        val host = Host("liveChat.chatList")
        val result = host.ask("liveChat.chatList", "url" to "https://www.youtube.com/watch?v=v1", chatParams)
        val content = result.content().asJsonObject
        val message = content.getAsJsonArray("messages")[0].asJsonObject
        assertEquals("addText", message.get("type").asString)
        assertEquals(1700000000123, message.get("timestamp").asLong)
        assertEquals("""[{"text":"hi "},{"emojiId":"e1"}]""", message.get("textSegments").toString())
        assertEquals(1000, content.get("timeoutMs").asInt)
        val input = content.getAsJsonObject("inputAction")
        assertEquals(150, input.get("maxCharacterLimit").asInt)
        assertEquals(10, input.get("emojiCharacterCount").asInt)
        assertEquals("""{"continuation":"C2","clickTrackingParams":"T2","isInvalidationTimeoutRequest":true}""",
            result.params().get("nextPage").asString)
        assertEquals("C1", host.body().get("continuation").asString)
        assertEquals("https://www.youtube.com/watch?v=v1", host.asks[0].header!!["referer"])
    }

    @Test
    fun chatReplayStampsOffsetsOnReplayedMessages() {
        val host = Host("liveChat.chatReplay")
        val result = host.ask("liveChat.chatReplay", chatParams, "playerOffsetMs" to "4000")
        val content = result.content().asJsonObject
        assertEquals("""[{"type":"markAsDeleted","targetId":"m9","message":"removed","playerOffsetMs":4200}]""",
            content.get("messages").toString())
        assertEquals(700, content.get("timeUntilLastMessageMs").asInt)
        val params = result.params()
        assertEquals("R2", json(params.get("nextPage").asString).get("continuation").asString)
        assertEquals("K1", json(params.get("seek").asString).get("continuation").asString)
        // The first replay request sends the continuation given in params.
        val body = host.body()
        assertEquals("C1", body.get("continuation").asString)
        assertEquals("4000", body.getAsJsonObject("currentPlayerState").get("playerOffsetMs").asString)
    }

    @Test
    fun sendMessageKeepsEmojiOverTextAndDropsNonObjects() {
        val host = Host("liveChat.sendMessage")
        val params = json("""{"serviceName":"liveChat.sendMessage","clientMessageId":"id1",
            "params":"{\"params\":\"SP\"}","textSegments":[{"emojiId":"e1","text":"x"},{"text":"hey"},3]}""")
        val result = host.ask(params)
        assertEquals("m2", result.content().asJsonObject.getAsJsonArray("messages")[0].asJsonObject.get("id").asString)
        assertTrue(host.asks[0].url.startsWith("https://www.youtube.com/youtubei/v1/live_chat/send_message?key="))
        val body = host.body()
        assertEquals("SP", body.get("params").asString)
        assertEquals("id1", body.get("clientMessageId").asString)
        assertEquals("""{"textSegments":[{"emojiId":"e1"},{"text":"hey"}]}""", body.get("richMessage").toString())
    }

    @Test
    fun itemContextMenuGivesRemoveBlockAndReport() {
        val host = Host("liveChat.itemContextMenu")
        val result = host.ask("liveChat.itemContextMenu", "params" to """{"url":"https://www.youtube.com/live/v1","params":"a+b"}""")
        val content = result.content().asJsonObject
        assertEquals("""{"apiUrl":"/youtubei/v1/live_chat/moderate","params":"DEL","clickTrackingParams":"R"}""",
            content.getAsJsonObject("remove").get("params").asString)
        assertEquals("BLK", json(content.getAsJsonObject("block").get("params").asString).get("params").asString)
        assertEquals("REP", json(content.getAsJsonObject("report").get("params").asString).get("params").asString)
        assertTrue(host.asks[0].url.contains("/get_item_context_menu?params=a%2Bb&pbj=1&key="))
    }

    @Test
    fun moderateGivesMessagesAndUndo() {
        val host = Host("liveChat.moderate")
        val result = host.ask("liveChat.moderate", "params" to """{"params":"DEL","clickTrackingParams":"R"}""")
        val content = result.content().asJsonObject
        assertTrue(content.get("success").asBoolean)
        assertEquals("markByAuthorAsDeleted", content.getAsJsonArray("messages")[0].asJsonObject.get("type").asString)
        assertEquals("Undo", content.getAsJsonObject("undo").get("text").asString)
        assertEquals("UNDO", json(content.getAsJsonObject("undo").get("params").asString).get("params").asString)
        assertEquals("DEL", host.body().get("params").asString)
    }

    @Test
    fun getReportFormGivesNestedOptions() {
        val host = Host("liveChat.getReportForm")
        val result = host.ask("liveChat.getReportForm", "params" to """{"params":"REP"}""")
        val content = result.content().asJsonObject
        assertEquals("Report", content.get("title").asString)
        val spam = content.getAsJsonArray("items")[0].asJsonObject
        assertEquals("""{"apiUrl":"","flagAction":"FA","clickTrackingParams":"F"}""", spam.get("submitParams").asString)
        assertEquals("""[{"text":"Scam","disableSubmitButton":true}]""", spam.get("items").toString())
        assertEquals("REP", host.body().get("params").asString)
    }

    @Test
    fun submitReportSendsTheFlagAction() {
        val host = Host("liveChat.submitReport")
        val result = host.ask("liveChat.submitReport", "params" to """{"flagAction":"FA","clickTrackingParams":"F"}""")
        assertEquals("Thanks", result.content().asJsonObject.get("feedbackText").asString)
        assertTrue(host.asks[0].url.startsWith("https://www.youtube.com/youtubei/v1/flag/flag?key="))
        assertEquals("FA", host.body().get("action").asString)
    }

    @Test
    fun chatListMorePageSendsTheInvalidationFlagAndFailsWithoutContents() {
        val host = Host("liveChat.chatList")
        val more = host.ask("liveChat.chatList", "nextPage" to """{"continuation":"C2","isInvalidationTimeoutRequest":true}""")
        assertFalse(more.content().asJsonObject.has("inputAction"))
        assertEquals("C2", host.body().get("continuation").asString)
        assertEquals("true", host.body().get("isInvalidationTimeoutRequest").asString)
        val empty = Host("x", Reply("{}")).ask("liveChat.chatList", "nextPage" to """{"continuation":"C2"}""")
        assertEquals(-400, empty.get("code").asInt)
        assertEquals("parse error: contents is empty", empty.get("msg").asString)
    }

    @Test
    fun paidMessageKeepsItsOpaqueColours() {
        val reply = """{"continuationContents":{"liveChatContinuation":{"actions":[{"addChatItemAction":{"item":
            {"liveChatPaidMessageRenderer":{"id":"p1","headerBackgroundColor":4278239141}}}}]}}}"""
        val result = Host("x", Reply(reply)).ask("liveChat.chatList", chatParams)
        val message = result.content().asJsonObject.getAsJsonArray("messages")[0].asJsonObject
        assertEquals(4278239141, message.get("headerBackgroundColor").asLong)
    }

    @Test
    fun undoNeedsItsModerateParams() {
        val reply = """{"actions":[{"liveChatAddToToastAction":{"item":{"notificationActionRenderer":{"actionButton":
            {"buttonRenderer":{"text":{"runs":[{"text":"Undo"}]},"command":{}}}}}}}]}"""
        val result = Host("x", Reply(reply)).ask("liveChat.moderate", "params" to "{}")
        assertEquals(200, result.get("code").asInt)
        assertFalse(result.content().asJsonObject.has("undo"))
        assertFalse(result.content().asJsonObject.get("success").asBoolean)
    }
}
