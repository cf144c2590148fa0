package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Host
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * How a player response becomes stream links (ParserManager, Intercept): the formats kept, the
 * signatures that can't be made, and the playability statuses with their fallbacks. Each runs
 * video.downloadPlayer on replies given here by URL path.
 */
@RunWith(RobolectricTestRunner::class)
class StreamRulesTest {
    private fun player(status: String = "OK", formats: String = PLAIN_18, more: String = "") =
        """{"playabilityStatus": {"status": "$status"$more}, "videoDetails": {"videoId": "vid1"},
            "streamingData": {"adaptiveFormats": [$formats]}}"""

    private fun analyse(replies: Replies, vararg params: Pair<String, Any>): JsonObject {
        val result = Host("x", replies).ask("video.downloadPlayer", "url" to "https://www.youtube.com/watch?v=vid1", *params)
        return result.getAsJsonObject("data").getAsJsonObject("content").getAsJsonObject("analyseInfo")
    }

    private fun JsonObject.urls(list: String) = getAsJsonArray(list).map { it.asJsonObject.get("url").asString }

    @Test
    fun withoutSignFunctionsCipheredStreamsAreLeftOutAndNStaysAsItIs() {
        val some = analyse(Replies(PLAYER to player(formats = "$PLAIN_18, $CIPHERED_137")))
        assertTrue(some.get("isSuccessful").asBoolean)
        assertEquals(listOf("https://r1.googlevideo.com/videoplayback?itag=18&n=abc"), some.urls("videoList"))
        val none = analyse(Replies(PLAYER to player(formats = CIPHERED_137)))
        assertFalse(none.get("isSuccessful").asBoolean)
        assertEquals("sign data is null", none.get("msg").asString)
    }

    @Test
    fun onTheFlyStreamsOnlyWhenAllowedAndUnknownFormatsNever() {
        val formats = """$PLAIN_18, {"itag": 140, "type": "FORMAT_STREAM_TYPE_OTF", "url": "https://r1/otf", "mimeType": "audio/mp4"},
            {"itag": 999, "url": "https://r1/unknown", "mimeType": "video/webm"}"""
        val withoutOtf = analyse(Replies(PLAYER to player(formats = formats)))
        assertEquals(1, withoutOtf.get("ytOtfCount").asInt)
        assertEquals(1, withoutOtf.getAsJsonArray("videoList").size())
        assertEquals(0, withoutOtf.getAsJsonArray("audioList").size())
        val withOtf = analyse(Replies(PLAYER to player(formats = formats)), "allowYtOtf" to true)
        assertEquals(listOf("https://r1/otf"), withOtf.urls("audioList"))
    }

    @Test
    fun unplayableVideoTellsStatusReasonAndSubReason() {
        val info = analyse(Replies(PLAYER to player("UNPLAYABLE", more = """, "reason": "Video unavailable",
            "errorScreen": {"playerErrorMessageRenderer": {"subreason": {"runs": [{"text": "It is "}, {"text": "private"}]}}}""")))
        assertFalse(info.get("isSuccessful").asBoolean)
        assertEquals("UNPLAYABLE", info.get("status").asString)
        assertEquals("Video unavailable", info.get("msg").asString)
        assertEquals("It is private", info.get("subReason").asString)
    }

    @Test
    fun loginRequiredFallsBackToVideoInfoAndKeepsItsStatusWhenThatFails() {
        val embed = "embed/vid1" to """<script>{"assets": {"css": "/c.css", "js": "/s/player/p1/base.js"}, "sts": 19000}</script>"""
        fun videoInfo(player: String) = "get_video_info" to "status=ok&player_response=" + URLEncoder.encode(player, "UTF-8")
        val ok = Replies(PLAYER to player("LOGIN_REQUIRED", more = """, "reason": "Sign in""""), embed, videoInfo(player()))
        assertTrue(analyse(ok).get("isSuccessful").asBoolean)
        assertTrue(ok.asks.last().url, ok.asks.last().url.contains("video_id=vid1&eurl=https://youtube.googleapis.com/v/vid1&sts=19000"))
        val failed = analyse(Replies(PLAYER to player("LOGIN_REQUIRED", more = """, "reason": "Sign in""""), embed,
            videoInfo(player("ERROR"))))
        assertEquals("LOGIN_REQUIRED", failed.get("status").asString)
        assertEquals("Sign in", failed.get("msg").asString)
    }

    @Test
    fun contentCheckIsConfirmedThenTheVideoIsAskedForAgain() {
        val replies = Replies(
            PLAYER to player("CONTENT_CHECK_REQUIRED"),
            "youtubei/v1/verify_age" to """{"actions": [{"navigateAction": {"endpoint": {"urlEndpoint": {"url": "/watch?v=vid1&bpctr=9"}}}}]}""",
            "watch" to """[{"page": "watch"}, {"playerResponse": ${player()}}]"""
        )
        assertTrue(analyse(replies).get("isSuccessful").asBoolean)
        val checked = replies.asks.last()
        assertEquals("https://www.youtube.com/watch?v=vid1&bpctr=9&pbj=1&has_verified=1", checked.url)
        assertTrue(checked.requestBody!!.bodyParams!!.contains("command=%7B%22urlEndpoint%22"))
    }

    private companion object {
        const val PLAYER = "youtubei/v1/player"
        const val PLAIN_18 = """{"itag": 18, "url": "https://r1.googlevideo.com/videoplayback?itag=18&n=abc", "mimeType": "video/mp4"}"""
        const val CIPHERED_137 = """{"itag": 137, "signatureCipher": "s=CBA&url=https%3A%2F%2Fr1%2Fv%3Fitag%3D137", "mimeType": "video/mp4"}"""
    }
}
