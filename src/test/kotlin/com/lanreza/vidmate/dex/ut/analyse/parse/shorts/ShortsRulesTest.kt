package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.Reply
import com.lanreza.vidmate.dex.ut.analyse.parse.params
import com.lanreza.vidmate.dex.ut.content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShortsRulesTest {
    private fun fail(service: String, reply: String, vararg params: Pair<String, Any>): String {
        val result = Host("x", Reply(reply)).ask(service, *params)
        assertEquals(-400, result.get("code").asInt)
        return result.get("msg").asString
    }

    @Test
    fun commentWritesFailUnlessTheActionSucceeded() {
        val failed = """{"actionResult":{"status":"STATUS_FAILED"},"actions":[{"updateCommentAction":{"actionResult":{"status":"STATUS_FAILED"}}}]}"""
        assertTrue(fail("shorts.addComment", failed).startsWith("parse error: parse error: hasChannel: "))
        assertEquals("parse error: STATUS_FAILED", fail("shorts.updateComment", failed))
        assertEquals("parse error: STATUS_FAILED", fail("shorts.addCommentReply", failed))
        assertEquals("parse error: ", fail("shorts.updateCommentReply", failed))
        // A success without the comment still answers an empty comment.
        val ok = Host("x", Reply("""{"actionResult":{"status":"STATUS_SUCCEEDED"}}""")).ask("shorts.addComment")
        assertEquals("", ok.getAsJsonObject("data").get("id").asString)
    }

    @Test
    fun pagesWithoutTheirItemsFail() {
        assertEquals("parse error: no more contents", fail("shorts.commentList", "{}", "nextPage" to """{"continuation":"N2"}"""))
        assertEquals("parse error: contents is empty", fail("shorts.commentList", "{}"))
        assertEquals("parse error: appendContinuationItemsAction is empty", fail("shorts.commentReplyList", "{}"))
        assertEquals("parse error: first videoId isNullOrEmpty", fail("shorts.reelWatch", """{"sequenceContinuation":"S"}"""))
        assertEquals("parse error: parse error: reelPlayerOverlayRenderer isNullOrEmpty", fail("shorts.downloadItemWatch", "{}"))
        // A reply page naming its target but without items is an empty page.
        val empty = Host("x", Reply("""{"onResponseReceivedEndpoints":[{"appendContinuationItemsAction":{"targetId":"t"}}]}"""))
            .ask("shorts.commentReplyList")
        assertEquals("[]", empty.content().asJsonObject.get("commentList").toString())
        assertEquals("", empty.params().get("nextPage").asString)
    }

    @Test
    fun commentListMorePageReadsAppendedComments() {
        val more = """{"onResponseReceivedEndpoints":[{"appendContinuationItemsAction":{"continuationItems":[
            {"commentThreadRenderer":{"comment":{"commentRenderer":{"commentId":"c2"}}}}]}}]}"""
        val result = Host("x", Reply(more)).ask("shorts.commentList", "nextPage" to """{"continuation":"N2"}""")
        assertEquals("c2", result.content().asJsonObject.getAsJsonArray("commentList")[0].asJsonObject.get("id").asString)
        assertEquals("{}", result.params().get("nextPage").asString)
    }

    @Test
    fun writesAreNotRetriedAndReadsAre() {
        val write = Reply("oops", 500)
        assertEquals(500, Host("x", write).ask("shorts.addComment").get("code").asInt)
        assertEquals(1, write.asks.size)
        val read = Reply("oops", 500)
        Host("x", read).ask("shorts.commentList")
        assertEquals(3, read.asks.size)
    }
}
