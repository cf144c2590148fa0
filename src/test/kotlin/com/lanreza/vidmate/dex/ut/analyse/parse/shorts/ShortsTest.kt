package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.havefuns.action
import com.lanreza.vidmate.dex.ut.analyse.parse.json
import com.lanreza.vidmate.dex.ut.analyse.parse.params
import com.lanreza.vidmate.dex.ut.body
import com.lanreza.vidmate.dex.ut.content
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShortsTest {
    private val video = "videoUrl" to "https://www.youtube.com/shorts/s1"

    /** Runs [service] on its replies with "params" {url: [path], endpoint: [endpoint]}. */
    private fun run(service: String, path: String, endpoint: String, vararg more: Pair<String, Any>): Pair<Host, JsonObject> {
        val host = Host(service)
        val params = JsonObject().apply {
            addProperty("url", path); addProperty("endpoint", endpoint); addProperty("clickTrackingParams", "CT")
        }
        val result = host.ask(service, "params" to params.toString(), *more)
        assertEquals(result.toString(), 200, result.get("code").asInt)
        assertTrue(host.asks[0].url.startsWith("https://www.youtube.com$path?key="))
        return host to result
    }

    private fun JsonObject.data() = getAsJsonObject("data")

    @Test
    fun itemWatchGivesTheShortsDetailAndCommentParams() {
        val host = Host("shorts.downloadItemWatch")
        val result = host.ask("shorts.downloadItemWatch", "params" to """{"clickTrackingParams":"T","endpoint":"{\"videoId\":\"s1\",\"params\":\"P\"}"}""")
        val content = result.content().asJsonObject
        assertEquals("Cat", content.get("title").asString)
        assertTrue(content.get("isLiked").asBoolean)
        assertEquals(12, content.get("likeCount").asInt)
        assertEquals("Jan 1", content.get("publishAt").asString)
        val action = content.getAsJsonArray("actions")[0].asJsonObject
        assertEquals("INDIFFERENT", action.get("type").asString)
        assertEquals("/youtubei/v1/like/removelike", json(action.get("params").asString).get("url").asString)
        assertEquals("""{"clickTrackingParams":"CT","url":"/youtubei/v1/next","endpoint":"CM"}""", result.params().get("commentList").asString)
        val body = host.body()
        assertEquals("""{"videoId":"s1"}""", body.get("playerRequest").toString())
        assertTrue(body.get("disablePlayerResponse").asBoolean)
    }

    @Test
    fun reelWatchGivesTheFirstShortAndTheSequence() {
        val host = Host("shorts.reelWatch")
        val result = host.ask("shorts.reelWatch", "params" to """{"endpoint":"{\"params\":\"RP\",\"inputType\":\"REEL_WATCH_INPUT_TYPE_SEEDLESS\"}"}""")
        val first = result.content().asJsonObject.getAsJsonObject("firstVideo")
        assertEquals("s1", first.get("videoId").asString)
        val reelWatch = json(first.getAsJsonObject("params").get("reelWatch").asString)
        assertEquals("/shorts/s1", reelWatch.get("url").asString)
        assertEquals("""{"videoId":"s1"}""", reelWatch.get("endpoint").asString)
        assertEquals("""{"clickTrackingParams":"RT","endpoint":"SEQ"}""", result.params().get("sequence").asString)
        assertEquals("RP", host.body().get("params").asString)
        assertEquals("REEL_WATCH_INPUT_TYPE_SEEDLESS", host.body().get("inputType").asString)
    }

    @Test
    fun listGivesTheShortsWithAnIdAndTheNextPage() {
        val host = Host("shorts.list")
        val result = host.ask("shorts.list", "params" to """{"clickTrackingParams":"RT","endpoint":"SEQ"}""")
        val videos = result.content().asJsonObject.getAsJsonArray("videoList")
        assertEquals(1, videos.size())
        assertEquals("s2", videos[0].asJsonObject.get("videoId").asString)
        assertEquals("""{"clickTrackingParams":"NT","continuation":"N2"}""", result.params().get("nextPage").asString)
        assertEquals("SEQ", host.body().get("sequenceParams").asString)
        val more = Host("shorts.list")
        more.ask("shorts.list", "nextPage" to """{"clickTrackingParams":"NT","continuation":"N2"}""")
        assertEquals("N2", more.body().get("continuation").asString)
        assertFalse(more.body().has("sequenceParams"))
    }

    @Test
    fun likeAndDislikePostTheTarget() {
        val endpoint = """{"target":{"videoId":"s1"},"likeParams":"LP","dislikeParams":"DP"}"""
        val (like, liked) = run("shorts.likeVideo", "/youtubei/v1/like/like", endpoint)
        assertTrue(liked.content().asBoolean)
        assertEquals("""{"videoId":"s1"}""", like.body().get("target").toString())
        assertEquals("LP", like.body().get("params").asString)
        val (dislike, _) = run("shorts.dislikeVideo", "/youtubei/v1/like/dislike", endpoint)
        assertEquals("DP", dislike.body().get("params").asString)
    }

    @Test
    fun indifferentTakesBackTheLikeWithTheWatchedShortsAction() {
        val short = Host("shorts.downloadItemWatch").ask("shorts.downloadItemWatch", "params" to """{"endpoint":"{\"videoId\":\"s1\"}"}""")
        val host = Host("shorts.indifferentVideo")
        host.ask("shorts.indifferentVideo", "params" to short.content().asJsonObject.action("INDIFFERENT").toString())
        assertTrue(host.asks.single().url.startsWith("https://www.youtube.com/youtubei/v1/like/removelike?key="))
        assertEquals("RL", host.body().get("params").asString)
        assertEquals("""{"videoId":"s1"}""", host.body().get("target").toString())
    }

    @Test
    fun commentListGivesCommentsReplyParamsAndAddParams() {
        val (host, result) = run("shorts.commentList", "/youtubei/v1/next", "CM")
        val comment = result.content().asJsonObject.getAsJsonArray("commentList")[0].asJsonObject
        assertEquals("c1", comment.get("id").asString)
        val replies = comment.getAsJsonArray("actions").last().asJsonObject
        assertEquals("REPLY_COMMENT_LIST", replies.get("type").asString)
        assertEquals("""{"url":"","endpoint":"RP","clickTrackingParams":"RT"}""", replies.get("params").asString)
        assertEquals("""{"url":"","continuation":"N2","clickTrackingParams":"NT"}""", result.params().get("nextPage").asString)
        assertEquals("CC", json(result.params().get("addComment").asString).get("endpoint").asString)
        assertEquals("CM", host.body().get("continuation").asString)
    }

    @Test
    fun commentReplyListGivesRepliesAndTheirNextPage() {
        val (host, result) = run("shorts.commentReplyList", "/youtubei/v1/next", "RP", "commentId" to "c1", video)
        val reply = result.content().asJsonObject.getAsJsonArray("commentList")[0].asJsonObject
        assertEquals("r1", reply.get("id").asString)
        assertEquals("c1", reply.get("videoUrl").asString)
        assertEquals("""{"url":"","continuation":"R2","clickTrackingParams":"MT"}""", result.params().get("nextPage").asString)
        assertEquals("RP", host.body().get("continuation").asString)
        assertEquals("https://www.youtube.com/shorts/s1", host.asks[0].header!!["referer"])
    }

    /**
     * Posts a comment write with [endpoint] "E" and commentText "txt": the body carries them under
     * [paramsKey] and [textKey], the answer is the comment [id] (in data itself).
     */
    private fun write(service: String, path: String, paramsKey: String, textKey: String, id: String) {
        val (host, result) = run(service, path, "E", "commentText" to "txt", video)
        assertEquals(id, result.data().get("id").asString)
        assertEquals("E", host.body().get(paramsKey).asString)
        assertEquals("txt", host.body().get(textKey).asString)
        assertEquals("https://www.youtube.com/shorts/s1", host.asks[0].header!!["referer"])
    }

    /** Posts a comment action with [endpoint] "A": the body's actions hold it; the answer is a boolean. */
    private fun action(service: String): Boolean {
        val (host, result) = run(service, "/youtubei/v1/comment/perform_comment_action", "A")
        assertEquals("""["A"]""", host.body().get("actions").toString())
        return result.content().asBoolean
    }

    @Test
    fun addCommentPostsTheTextAndGivesTheComment() =
        write("shorts.addComment", "/youtubei/v1/comment/create_comment", "createCommentParams", "commentText", "c9")

    @Test
    fun updateCommentPostsTheNewText() =
        write("shorts.updateComment", "/youtubei/v1/comment/update_comment", "updateCommentParams", "commentText", "c1")

    @Test
    fun addCommentReplyPostsTheText() =
        write("shorts.addCommentReply", "/youtubei/v1/comment/create_comment_reply", "createReplyParams", "commentText", "r9")

    @Test
    fun updateCommentReplySendsTheTextAsReplyText() =
        write("shorts.updateCommentReply", "/youtubei/v1/comment/update_comment_reply", "updateReplyParams", "replyText", "r1")

    @Test
    fun deleteCommentSendsTheAction() = assertTrue(action("shorts.deleteComment"))

    @Test
    fun likeCommentSendsTheAction() = assertTrue(action("shorts.likeComment"))

    @Test
    fun dislikeCommentIsFalseWhenTheActionFailed() = assertFalse(action("shorts.dislikeComment"))
}
