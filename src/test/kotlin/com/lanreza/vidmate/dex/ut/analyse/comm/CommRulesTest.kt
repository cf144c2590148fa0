package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paging, branch and failure rules the comment and notification jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class CommRulesTest {
    private fun ask(reply: String, service: String, vararg params: Pair<String, Any>) =
        Reply(reply).let { it to Host("x", it).ask(service, *params) }

    @Test
    fun commentPagesFollowTheNextPageOfTheFirst() {
        val host = Host("video.commentList")
        val first = host.ask("video.commentList", "url" to WATCH, "initPage" to """{"endpoint":"TOK","clickTrackingParams":"CT"}""")
        val next = first.data().getAsJsonObject("params").str("nextPage")
        val more = host.ask("video.commentList", "url" to WATCH, "nextPage" to next)
        val content = more.content().asJsonObject
        assertEquals("c9", content.getAsJsonArray("commentList").single().asJsonObject.str("id"))
        assertFalse(content.get("hasMoreComments").asBoolean)
        assertEquals("{}", more.data().getAsJsonObject("params").str("nextPage"))
        val body = host.asks[1].body()
        assertEquals("NEXT", body.str("continuation"))
        assertEquals("NT", body.getAsJsonObject("context").getAsJsonObject("clickTracking").str("clickTrackingParams"))
    }

    @Test
    fun notificationPagesSendOnlyTheCtokenAndKeepInboxComments() {
        val item = """{"notificationRenderer":{"notificationId":"n2","navigationEndpoint":{"getCommentsFromInboxCommand":{"videoId":"v2"}}}}"""
        val (reply, more) = ask("""{"actions":[{"appendContinuationItemsAction":{"continuationItems":[$item]}}]}""",
            "notification.list", "nextPage" to """{"continuation":"CTOKEN","clickTrackingParams":"PT"}""")
        val got = more.content().asJsonArray.single().asJsonObject
        assertEquals("comment", got.str("type"))
        assertEquals("v2", got.str("videoId"))
        val body = reply.asks.single().body()
        assertEquals("CTOKEN", body.str("ctoken"))
        assertNull(body.get("continuation"))
        assertNull(body.get("notificationsMenuRequestType"))
        val (_, none) = ask("""{"actions":[]}""", "notification.list", "nextPage" to """{"continuation":"CTOKEN"}""")
        assertEquals(-400, none.get("code").asInt)
        assertEquals("[]", none.content().toString())
    }

    @Test
    fun notificationCommentsNextPageSendsItsTokenInsideFetchParams() {
        val host = Host("notification.commentList")
        val first = host.ask("notification.commentList", "params" to """{"endpoint":"{\"videoId\":\"v1\"}"}""")
        val more = host.ask("notification.commentList", "nextPage" to first.data().getAsJsonObject("params").str("nextPage"))
        assertEquals("c7", more.content().asJsonObject.getAsJsonArray("commentList").single().asJsonObject.str("id"))
        assertEquals("{}", more.data().getAsJsonObject("params").str("nextPage"))
        val body = host.asks[1].body()
        assertEquals("""{"continuation":"NEXTC"}""", body.get("fetchCommentsParams").toString())
        assertNull(body.get("continuation"))
        assertEquals("NC", body.getAsJsonObject("context").getAsJsonObject("clickTracking").str("clickTrackingParams"))
    }

    @Test
    fun failedWritesAnswer400WithTheReasonAndUnreadRepliesAreFalseOrZero() {
        val failed = """{"actionResult":{"status":"STATUS_FAILED"}}"""
        val add = ask(failed, "video.addComment").second
        assertEquals(-400, add.get("code").asInt)
        assertTrue(add.str("msg").startsWith("parse error: parse error: hasChannel: "))
        val reply = ask(failed, "video.addCommentReply").second
        assertEquals(-400, reply.get("code").asInt)
        assertEquals("parse error: STATUS_FAILED", reply.str("msg"))
        val noComment = ask("""{"actions":[{"updateCommentAction":{"actionResult":{"status":"STATUS_SUCCEEDED"}}}]}""", "video.updateComment").second
        assertEquals("parse error: commentItem parse error", noComment.str("msg"))
        assertFalse(ask("{}", "video.deleteComment").second.content().asBoolean)
        assertFalse(ask("{}", "notification.hide").second.content().asBoolean)
        assertEquals(0, ask("{}", "notification.count").second.content().asInt)
    }

    @Test
    fun addTakesTheFirstCommentThatHasActionButtons() {
        val bare = """{"createCommentAction":{"contents":{"commentThreadRenderer":{"comment":{"commentRenderer":{"commentId":"x"}}}}}}"""
        val full = """{"createCommentReplyAction":{"contents":{"commentRenderer":{"commentId":"y","actionButtons":{"commentActionButtonsRenderer":{"likeButton":{}}}}}}}"""
        val reply = """{"actionResult":{"status":"STATUS_SUCCEEDED"},"actions":[$bare,$full]}"""
        for (service in listOf("video.addComment", "video.addCommentReply", "notification.addComment", "notification.addCommentReply")) {
            assertEquals(service, "y", ask(reply, service).second.data().str("id"))
        }
    }
}
