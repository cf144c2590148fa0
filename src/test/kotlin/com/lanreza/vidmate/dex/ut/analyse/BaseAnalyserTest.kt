package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.channel.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.media.ShortVideoItem
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetItem
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The renderer rules the list pages rest on. */
@RunWith(RobolectricTestRunner::class)
class BaseAnalyserTest {

    @Test
    fun runsJoinAndTheLargestThumbnailWins() {
        assertEquals("Hello world", BaseAnalyser.parseRuns(JSONArray("""[{"text":"Hello "},{"text":"world"}]""")))
        assertEquals("ab", BaseAnalyser.parseRuns("""[{"text":"a"},{"text":"b"}]"""))
        assertEquals("", BaseAnalyser.parseRuns(null as JSONArray?))
        val thumbs = JSONArray("""[{"url":"//i/s","width":120,"height":90},{"url":"//i/l","width":480,"height":360},{"url":"//i/m","width":320,"height":180}]""")
        assertEquals("https://i/l", BaseAnalyser.parseBiggerThumbnail(thumbs))
        assertEquals("https://x.com/a b", BaseAnalyser.getUrlFromNavigationEndpoint(JSONObject(
            """{"urlEndpoint":{"url":"https://www.youtube.com/redirect?event=d&q=https%3A%2F%2Fx.com%2Fa+b"}}""")))
        assertEquals("https://www.youtube.com/@c", BaseAnalyser.getUrlFromNavigationEndpoint(JSONObject(
            """{"commandMetadata":{"webCommandMetadata":{"url":"/@c"}}}""")))
    }

    @Test
    fun videoRendererAndItsMenuBecomeAnItem() {
        val holder = JSONObject("""{"videoRenderer":{"videoId":"v1",
            "title":{"runs":[{"text":"Cats"}]},"lengthText":{"simpleText":"3:10"},
            "thumbnail":{"thumbnails":[{"url":"https://i/1","width":1,"height":1},{"url":"https://i/2","width":9,"height":9}]},
            "ownerText":{"runs":[{"text":"Chan","navigationEndpoint":{"commandMetadata":{"webCommandMetadata":{"url":"/@chan"}},"browseEndpoint":{"browseId":"UC1"}}}]},
            "thumbnailOverlays":[{"thumbnailOverlayResumePlaybackRenderer":{"percentDurationWatched":40}}],
            "menu":{"menuRenderer":{"items":[
              {"menuServiceItemRenderer":{"icon":{"iconType":"WATCH_LATER"},"serviceEndpoint":{"clickTrackingParams":"ct",
                "commandMetadata":{"webCommandMetadata":{"apiUrl":"/youtubei/v1/browse/edit_playlist"}},
                "playlistEditEndpoint":{"playlistId":"WL","actions":[{"action":"ACTION_ADD_VIDEO","addedVideoId":"v1"}]}}}},
              {"menuServiceItemRenderer":{"icon":{"iconType":"FLAG"},"serviceEndpoint":{"getReportFormEndpoint":{}}}}]}}}}""")
        val item = BaseAnalyser.parseVideoItem(holder)!!
        assertEquals("v1", item.id)
        assertEquals("https://www.youtube.com/watch?v=v1", item.url)
        assertEquals("Cats", item.title)
        assertEquals("3:10", item.duration)
        assertEquals("https://i/2", item.image)
        assertEquals("UC1", item.channelId)
        assertEquals("https://www.youtube.com/@chan", item.channelUrl)
        assertEquals(40, item.percentWatched)

        BaseAnalyser.parseMenu(item, holder.getJSONObject("videoRenderer").getJSONObject("menu").getJSONObject("menuRenderer").getJSONArray("items"))
        // Only the entry that posts somewhere becomes an option.
        assertEquals(listOf("WATCH_LATER"), item.optionList.map { it.type })
        assertEquals("/youtubei/v1/browse/edit_playlist", item.watchLaterUrl)
        assertEquals("ct", item.watchLaterTrackingParams)
        assertEquals("WL", JSONObject(item.watchLaterEndPoint).getString("playlistId"))

        assertTrue(BaseAnalyser.parseVideoItem(JSONObject("""{"reelItemRenderer":{"videoId":"s1","headline":{"simpleText":"S"}}}""")) is ShortVideoItem)
        assertNull(BaseAnalyser.parseVideoItem(JSONObject("""{"videoRenderer":{"title":{"simpleText":"no id"}}}""")))
        assertNull(BaseAnalyser.parseVideoItem(JSONObject("""{"continuationItemRenderer":{}}""")))
    }

    @Test
    fun musicRowsAreToldByTheirEndpoint() {
        fun row(endpoint: String) = JSONObject("""{"title":{"runs":[{"text":"T"}]},"navigationEndpoint":$endpoint}""")
        val album = BaseAnalyser.parseMusicRowItem(row("""{"clickTrackingParams":"ct","browseEndpoint":{"browseId":"MPREb_1",
            "browseEndpointContextSupportedConfigs":{"browseEndpointContextMusicConfig":{"pageType":"MUSIC_PAGE_TYPE_ALBUM"}}}}"""))
        assertTrue(album is PsetItem && album !is MixItem)
        album as PsetItem
        assertEquals("album", album.musicItemType)
        assertEquals("MPREb_1", JSONObject(album.musicParams).getString("musicBrowseId"))

        val artist = BaseAnalyser.parseMusicRowItem(row("""{"browseEndpoint":{"browseId":"UCa",
            "browseEndpointContextSupportedConfigs":{"browseEndpointContextMusicConfig":{"pageType":"MUSIC_PAGE_TYPE_ARTIST"}}}}"""))
        assertEquals("artist", (artist as ItemData).musicItemType)

        val song = BaseAnalyser.parseMusicRowItem(row("""{"watchEndpoint":{"videoId":"v9",
            "watchEndpointMusicSupportedConfigs":{"watchEndpointMusicConfig":{"musicVideoType":"MUSIC_VIDEO_TYPE_ATV"}}}}"""))
        assertEquals("audio", (song as Item).musicItemType)
        assertEquals("https://www.youtube.com/watch?v=v9", song.url)

        val mix = BaseAnalyser.parseMusicRowItem(row("""{"watchEndpoint":{"videoId":"v9","playlistId":"RDAMVMv9"}}"""))
        assertEquals("RDAMVMv9", (mix as MixItem).id)
        assertNull(BaseAnalyser.parseMusicRowItem(row("{}")))
    }

    @Test
    fun commentRendererGivesTextTogglesAndOwnership() {
        val comment = JSONObject("""{"commentId":"c1","authorText":{"simpleText":"Ann"},"replyCount":2,
            "contentText":{"runs":[{"text":"hi "},{"text":"@bob","navigationEndpoint":{"browseEndpoint":{"browseId":"UCb"},"commandMetadata":{"webCommandMetadata":{"url":"/@bob"}}}}]},
            "actionButtons":{"commentActionButtonsRenderer":{"likeButton":{"toggleButtonRenderer":{"isToggled":true,
              "defaultServiceEndpoint":{"performCommentActionEndpoint":{"action":"like"}},
              "toggledServiceEndpoint":{"performCommentActionEndpoint":{"action":"unlike"}}}}}},
            "actionMenu":{"menuRenderer":{"items":[{"menuNavigationItemRenderer":{"icon":{"iconType":"EDIT"},
              "navigationEndpoint":{"updateCommentDialogEndpoint":{"dialog":{"commentDialogRenderer":{"submitButton":{"buttonRenderer":{"serviceEndpoint":{
                "commandMetadata":{"webCommandMetadata":{"apiUrl":"/youtubei/v1/comment/update_comment"}},
                "updateCommentEndpoint":{"updateCommentParams":"up"}}}}}}}}}}]}}}""")
        val item = BaseAnalyser.parseCommentItem(comment, "https://www.youtube.com/watch?v=v1")
        assertEquals("hi @bob", item.desc)
        assertEquals(listOf("", "https://www.youtube.com/@bob"), item.commentMsgList.map { it.channelUrl })
        assertEquals("2", item.replyCount)
        assertTrue(item.likeAction.isToggled)
        assertEquals("unlike", item.likeAction.toggledAction)
        assertEquals("up", item.updateParams)
        assertTrue(item.isMyComment)

        val next = JsonObject()
        BaseAnalyser.parseContinuationParam(JSONObject("""{"continuationItemRenderer":{"continuationEndpoint":
            {"clickTrackingParams":"ct","continuationCommand":{"token":"tok"}}}}"""), "test", next)
        assertEquals("""{"continuation":"tok","clickTrackingParams":"ct"}""", next.toString())
    }
}
