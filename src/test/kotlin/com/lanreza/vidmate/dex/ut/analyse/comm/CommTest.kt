package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.repo.ut.support.net.Ask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

const val WATCH = "https://www.youtube.com/watch?v=v1"

fun JsonObject.data(): JsonObject = getAsJsonObject("data")
fun JsonObject.str(key: String): String = get(key).asString

/** The "params" of the action of [type] in an item's actions, parsed. */
fun JsonObject.action(type: String): JsonObject = getAsJsonArray("actions").map { it.asJsonObject }
    .first { it.str("type") == type }.let { JsonParser.parseString(it.str("params")).asJsonObject }

/** Checks a write: its URL path, and the body keys it sent with their values. */
fun assertSent(ask: Ask, path: String, vararg body: Pair<String, String>) {
    assertTrue(ask.url, ask.url.startsWith("https://www.youtube.com$path?key="))
    assertEquals(WATCH, ask.header!!["referer"])
    val sent = ask.body()
    body.forEach { (k, v) -> assertEquals(k, v, sent.get(k).toString().trim('"')) }
}

/** Runs [service] on its own replies: the answer and the host that kept the asks. */
fun ask(service: String, vararg params: Pair<String, Any>): Pair<JsonObject, Host> {
    val host = Host(service)
    return host.ask(service, *params) to host
}

/** A comment action (delete, like, dislike) answers true and sends its endpoint as the one action. */
fun assertPerformed(service: String) {
    val (r, host) = ask(service, "videoUrl" to WATCH,
        "params" to """{"url":"/youtubei/v1/comment/perform_comment_action","clickTrackingParams":"CT","endpoint":"ACT"}""")
    assertTrue(r.content().asBoolean)
    assertSent(host.asks.single(), "/youtubei/v1/comment/perform_comment_action", "actions" to """["ACT"]""")
}

/** An add answers the new comment ([id], liked, and the user's own when it can be edited) and sends its text. */
fun assertAdded(service: String, url: String, path: String, id: String, mine: Boolean, paramsKey: String): JsonObject {
    val (r, host) = ask(service, "videoUrl" to WATCH, "commentText" to "hi",
        "params" to """{"url":"$url","clickTrackingParams":"CT","endpoint":"NEW"}""")
    val item = r.data()
    assertEquals(id, item.str("id"))
    assertTrue(item.get("isLiked").asBoolean)
    assertEquals(mine, item.get("isMyComment").asBoolean)
    assertSent(host.asks.single(), path, paramsKey to "NEW", "commentText" to "hi")
    return item
}

/** An edit answers the comment rebuilt from the reply ([id]) and sends the new text with the edit's params. */
fun assertEdited(service: String, url: String, path: String, id: String, paramsKey: String, textKey: String) {
    val (r, host) = ask(service, "videoUrl" to WATCH, "commentText" to "new text",
        "params" to """{"url":"$url","clickTrackingParams":"CT","endpoint":"EDIT"}""")
    assertEquals(id, r.data().str("id"))
    assertSent(host.asks.single(), path, paramsKey to "EDIT", textKey to "new text")
}

/** The video.* comment jobs, one test each, through the router. */
@RunWith(RobolectricTestRunner::class)
class CommTest {

    @Test
    fun commentListGivesCommentsCountAndNextPages() {
        val (r, host) = ask("video.commentList", "url" to WATCH, "initPage" to """{"endpoint":"TOK","clickTrackingParams":"CT"}""")
        val content = r.content().asJsonObject
        assertEquals("2", content.str("commentCount"))
        assertTrue(content.get("hasMoreComments").asBoolean)
        val comment = content.getAsJsonArray("commentList").single().asJsonObject
        assertEquals("c1", comment.str("id"))
        assertEquals("first", comment.str("desc"))
        assertEquals("REPLIES", comment.action("REPLY_COMMENT_LIST").str("endpoint"))
        val params = r.data().getAsJsonObject("params")
        assertEquals("""{"url":"","continuation":"NEXT","clickTrackingParams":"NT"}""", params.str("nextPage"))
        assertEquals("CP", JsonParser.parseString(params.str("addComment")).asJsonObject.str("endpoint"))
        val ask = host.asks.single()
        assertSent(ask, "/youtubei/v1/next", "continuation" to "TOK")
        assertEquals("CT", ask.body().getAsJsonObject("context").getAsJsonObject("clickTracking").str("clickTrackingParams"))
    }

    @Test
    fun addCommentGivesTheNewCommentAsMine() {
        val item = assertAdded("video.addComment", "/youtubei/v1/comment/create_comment",
            "/youtubei/v1/comment/create_comment", "c2", true, "createCommentParams")
        assertEquals("hello", item.str("desc"))
        assertEquals("https://www.youtube.com/@ann", item.str("channelUrl"))
        assertEquals("UP", item.action("UPDATE").str("endpoint"))
    }

    @Test
    fun addCommentReplyDefaultsToTheCreateReplyPath() {
        val item = assertAdded("video.addCommentReply", "", "/youtubei/v1/comment/create_comment_reply", "r1", false, "createReplyParams")
        assertEquals("RP", item.action("REPLY").str("endpoint"))
    }

    @Test
    fun commentReplyListGivesRepliesAndMoreParams() {
        val (r, host) = ask("video.commentReplyList", "videoUrl" to WATCH, "commentId" to "c1",
            "params" to """{"endpoint":"REPLIES","clickTrackingParams":"RT"}""")
        val content = r.content().asJsonObject
        val reply = content.getAsJsonArray("commentList").single().asJsonObject
        assertEquals("r2", reply.str("id"))
        assertEquals("c1", reply.str("videoUrl"))
        assertTrue(content.get("hasMoreComments").asBoolean)
        assertEquals("""{"url":"","continuation":"MORE","clickTrackingParams":"MT"}""", r.data().getAsJsonObject("params").str("nextPage"))
        assertSent(host.asks.single(), "/youtubei/v1/next", "continuation" to "REPLIES")
    }

    @Test
    fun updateCommentDefaultsToTheUpdatePath() = assertEdited("video.updateComment", "",
        "/youtubei/v1/comment/update_comment", "c3", "updateCommentParams", "commentText")

    @Test
    fun updateCommentReplySendsReplyText() = assertEdited("video.updateCommentReply", "/youtubei/v1/comment/update_comment_reply",
        "/youtubei/v1/comment/update_comment_reply", "r3", "updateReplyParams", "replyText")

    @Test
    fun deleteCommentIsTrueWhenRemoved() = assertPerformed("video.deleteComment")

    @Test
    fun likeCommentIsTrueWhenSucceeded() = assertPerformed("video.likeComment")

    @Test
    fun dislikeCommentReadsTheFirstNonEmptyStatus() = assertPerformed("video.dislikeComment")
}
