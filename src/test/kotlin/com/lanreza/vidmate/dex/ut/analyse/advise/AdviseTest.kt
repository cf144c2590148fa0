package com.lanreza.vidmate.dex.ut.analyse.advise

import com.lanreza.vidmate.dex.ut.analyse.comm.WATCH
import com.lanreza.vidmate.dex.ut.analyse.comm.action
import com.lanreza.vidmate.dex.ut.analyse.comm.ask
import com.lanreza.vidmate.dex.ut.analyse.comm.assertAdded
import com.lanreza.vidmate.dex.ut.analyse.comm.assertEdited
import com.lanreza.vidmate.dex.ut.analyse.comm.assertPerformed
import com.lanreza.vidmate.dex.ut.analyse.comm.assertSent
import com.lanreza.vidmate.dex.ut.analyse.comm.data
import com.lanreza.vidmate.dex.ut.analyse.comm.str
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notification.* jobs, one test each, through the router. */
@RunWith(RobolectricTestRunner::class)
class AdviseTest {
    @Test
    fun listKeepsNotificationsWithAVideoAndTheNextToken() {
        val (r, host) = ask("notification.list")
        val item = r.content().asJsonArray.single().asJsonObject
        assertEquals("n1", item.str("id"))
        assertEquals("New video", item.str("desc"))
        assertEquals("a.jpg", item.str("avatar"))
        assertTrue(item.get("haveRead").asBoolean)
        assertEquals(WATCH, item.str("videoUrl"))
        assertEquals("""{"serializedInteractionsRequest":"SI"}""", item.action("HIDE").str("endpoint"))
        assertEquals("""{"continuation":"CTOKEN","clickTrackingParams":"PT"}""", r.data().getAsJsonObject("params").str("nextPage"))
        val ask = host.asks.single()
        assertTrue(ask.url.startsWith("https://www.youtube.com/youtubei/v1/notification/get_notification_menu?key="))
        assertEquals("NOTIFICATIONS_MENU_REQUEST_TYPE_INBOX", ask.body().str("notificationsMenuRequestType"))
    }

    @Test
    fun countGivesTheUnseenNumber() {
        val (r, host) = ask("notification.count")
        assertEquals(5, r.content().asInt)
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/notification/get_unseen_count?key="))
    }

    @Test
    fun commentListOfANotificationGivesHeaderCommentAndTeaserReply() {
        val (r, host) = ask("notification.commentList",
            "params" to """{"clickTrackingParams":"CT","endpoint":"{\"videoId\":\"v1\",\"linkedCommentId\":\"c4\"}"}""")
        val content = r.content().asJsonObject
        assertEquals("My video", content.str("headerText"))
        assertEquals("v1", content.str("videoId"))
        val comment = content.getAsJsonArray("commentList").single().asJsonObject
        assertEquals("c4", comment.str("id"))
        assertEquals("r4", comment.getAsJsonArray("replyComments").single().asJsonObject.str("id"))
        assertEquals("RC4", comment.action("REPLY_COMMENT_LIST").str("endpoint"))
        assertEquals("""{"url":"","continuation":"NEXTC","clickTrackingParams":"NC"}""", r.data().getAsJsonObject("params").str("nextPage"))
        val body = host.asks.single().body()
        assertEquals("""{"encryptedVideoId":"v1","linkedCommentId":"c4"}""", body.get("fetchCommentsParams").toString())
        assertEquals("NOTIFICATIONS_MENU_REQUEST_TYPE_COMMENTS", body.str("notificationsMenuRequestType"))
    }

    @Test
    fun addCommentGivesTheNewComment() {
        val item = assertAdded("notification.addComment", "/youtubei/v1/comment/create_comment",
            "/youtubei/v1/comment/create_comment", "c5", true, "createCommentParams")
        assertEquals("hi", item.str("desc"))
        assertEquals("UP", item.action("UPDATE").str("endpoint"))
    }

    @Test
    fun stopGivesTheUndoOption() {
        val (r, host) = ask("notification.stop", "iconType" to "NOTIFICATIONS_OFF", "title" to "Turn off",
            "params" to """{"url":"/youtubei/v1/notification/opt_out","clickTrackingParams":"CT","endpoint":"{\"serializedOptOut\":\"OO\",\"serializedRecordInteractionsRequest\":\"RI\"}"}""")
        val option = r.data()
        assertEquals("Turn off", option.str("title"))
        assertEquals("UNDO", option.str("serializedOptOut"))
        assertEquals("URI", option.str("endpoint"))
        val body = host.asks.single().body()
        assertEquals("OO", body.str("serializedOptOut"))
        assertEquals("RI", body.str("serializedRecordInteractionsRequest"))
    }

    @Test
    fun addCommentReplyGivesTheNewReply() {
        assertAdded("notification.addCommentReply", "/youtubei/v1/comment/create_comment_reply",
            "/youtubei/v1/comment/create_comment_reply", "r5", false, "createReplyParams")
    }

    @Test
    fun commentReplyListStartsFromInitPage() {
        val (r, host) = ask("notification.commentReplyList", "videoUrl" to WATCH, "commentId" to "c4",
            "initPage" to """{"endpoint":"RC4","clickTrackingParams":"RT4"}""")
        val content = r.content().asJsonObject
        assertEquals(listOf("r6", "r7"), content.getAsJsonArray("commentList").map { it.asJsonObject.str("id") })
        assertFalse(content.get("hasMoreComments").asBoolean)
        assertSent(host.asks.single(), "/youtubei/v1/comment/get_comment_replies", "continuation" to "RC4")
    }

    @Test
    fun deleteCommentIsTrueWhenRemoved() = assertPerformed("notification.deleteComment")

    @Test
    fun updateCommentSendsTheNewText() = assertEdited("notification.updateComment", "/youtubei/v1/comment/update_comment",
        "/youtubei/v1/comment/update_comment", "c6", "updateCommentParams", "commentText")

    @Test
    fun updateCommentReplySendsReplyText() = assertEdited("notification.updateCommentReply", "/youtubei/v1/comment/update_comment_reply",
        "/youtubei/v1/comment/update_comment_reply", "r8", "updateReplyParams", "replyText")

    @Test
    fun likeCommentIsTrueWhenSucceeded() = assertPerformed("notification.likeComment")

    @Test
    fun dislikeCommentIsTrueWhenSucceeded() = assertPerformed("notification.dislikeComment")

    private val record = """{"url":"/youtubei/v1/notification/record_interactions","clickTrackingParams":"CT","endpoint":"{\"serializedInteractionsRequest\":\"SI\"}"}"""

    @Test
    fun hideSendsTheInteractionsRequest() {
        val (r, host) = ask("notification.hide", "params" to record)
        assertTrue(r.content().asBoolean)
        assertEquals("SI", host.asks.single().body().str("serializedRecordNotificationInteractionsRequest"))
    }

    @Test
    fun recordSendsTheInteractionsRequestFromTheVideo() {
        val (r, host) = ask("notification.record", "videoUrl" to WATCH, "params" to record)
        assertTrue(r.content().asBoolean)
        val body = host.asks.single().body()
        assertEquals("SI", body.str("serializedRecordNotificationInteractionsRequest"))
        assertEquals(WATCH, body.getAsJsonObject("context").getAsJsonObject("client")
            .getAsJsonObject("mainAppWebInfo").str("graftUrl"))
    }
}
