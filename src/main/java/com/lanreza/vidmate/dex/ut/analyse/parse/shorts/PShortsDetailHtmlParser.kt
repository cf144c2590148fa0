/*
 * Turns the HTML of a Shorts watch page into one combined result. convertResponseToJsonBeforeParse
 * cuts out the page's embedded JSON sections, the STS value and the player script URL, and puts
 * them into one JSONObject. parse then sends each section to its own sub-parser in a fixed order.
 * A missing section, or a sub-result whose code is not 200, stops the chain with a
 * SHORTS_HTML_WATCH error. Before the player section is parsed, dealWithSts registers the STS and
 * script URL with StampHelper and may wait for matching sign data. The output joins the first
 * video's details with the following video list and its paging params.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc.PShortsListParser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_HTML_WATCH
import com.lanreza.vidmate.dex.ut.result.SHORTS_HTML_WATCH_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import kotlinx.coroutines.delay
import org.json.JSONObject

class PShortsDetailHtmlParser : AbsAnalyser() {

    /**
     * Config group and key read by dealWithSts. SIGN_WAIT_TIME is a budget in milliseconds,
     * because it is passed to delay, and a value equal to DEFAULT_WAIT_TIME means no waiting.
     */
    companion object {
        const val SHORT_HTML_SIGN = "short_html_sign"                   // 签名配置
        const val SHORT_HTML_SIGN_FUNTION = "short_html_sign_funtion"
        const val SIGN_WAIT_TIME = "sign_wait_time"
        const val DEFAULT_WAIT_TIME = 0L
    }

    /**
     * Each marker is passed in a spaced and an unspaced form of the same assignment. org.json's
     * put with a null value stores no key, so a section that is not found is absent from the
     * result, and parse reports it as missing.
     */
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject {
        // Takes the raw text from after "STS": up to the next comma, so the number stays a string.
        val sts = JsonPathUtils.extractBetween(response, "\"STS\":", ",")
        val baseJs = parseBaseJs(response)

        val initData =
            JsonPathUtils.findSection(response, "var ytInitialData = ", "var ytInitialData=")
        val playerInfoPart = JsonPathUtils.findSection(
            response,
            "var ytInitialPlayerResponse = ",
            "var ytInitialPlayerResponse="
        )
        val ytCommandPart = JsonPathUtils.findSection(
            response,
            "window['ytCommand'] = ",
            "window['ytCommand']="
        )
        // This section sits in a single-quoted string literal that ends at "';</script>", so it
        // needs the quoted variant rather than findSection.
        val listInfoPart = JsonPathUtils.findSectionQuoted(
            response,
            "var ytInitialReelWatchSequenceResponse = '",
            "';</script>"
        )

        val convertJson = JSONObject().apply {
            put("detailInfo", initData?.value())
            put("playerInfo", playerInfoPart?.value())
            put("ytCommand", ytCommandPart?.value())
            put("sts", sts)
            put("baseJs", baseJs)
            put("list", listInfoPart?.value())
        }
        return convertJson
    }

    private fun parseBaseJs(response: String): String? {
        try {
            var baseJsUrl = JsonPathUtils.extractBetween(response, "\"jsUrl\":\"", "\"")
            if (baseJsUrl.isNullOrEmpty()) baseJsUrl =
                JsonPathUtils.extractBetween(response, "\"PLAYER_JS_URL\":\"", "\"")

            if (!baseJsUrl!!.startsWith("http")) baseJsUrl = "https://www.youtube.com$baseJsUrl"
            return baseJsUrl
        } catch (e: Exception) {
            Logger.error("parse PLAYER_JS_URL error", Log.getStackTraceString(e))
        }
        return null
    }

    /**
     * The order matters: the detail, player, list and ytCommand sections are checked in turn. The
     * STS must be put into requestParam before the player parser runs, because that parser
     * receives the same requestParam.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val detailInfoPart = JsonPathUtils.getJsonObject("detailInfo", response)
        if (detailInfoPart == null) return failed(
            SHORTS_HTML_WATCH,
            "parse error: reelPlayerOverlayRenderer isNullOrEmpty",
            response
        )
        val detailInfoParser = PShortsItemWatchParser()
        val detailInfoResult = detailInfoParser.parse(requestParam, detailInfoPart)!!
        // A result with no "code" counts as 0, which is treated as a failure.
        if (JsonUtils.getInt(detailInfoResult, "code", 0) != 200) {
            return failed(
                SHORTS_HTML_WATCH,
                "parse error: reelPlayerOverlayRenderer parse error",
                response
            )
        }

        val playerInfoPart = JsonPathUtils.getJsonObject("playerInfo", response)
        if (playerInfoPart == null) return failed(
            SHORTS_HTML_WATCH,
            "parse error: playerInfoPart isNullOrEmpty",
            response
        )
        // The player parser runs even when no STS is confirmed; in that case requestParam just
        // gets no "sts" property.
        var sts = dealWithSts(response)
        if (sts != null) requestParam.addProperty("sts", sts)

        val playerParser = PShortsPlayerParser()
        val playerInfoResult = playerParser.parse(requestParam, playerInfoPart)!!
        if (JsonUtils.getInt(playerInfoResult, "code", 0) != 200) {
            return failed(
                SHORTS_HTML_WATCH,
                "parse error: playerInfoPart parse error",
                response
            )
        }

        val listInfoPart = JsonPathUtils.getJsonObject("list", response)
        if (listInfoPart == null) return failed(
            SHORTS_HTML_WATCH,
            "parse error: listInfoPart isNullOrEmpty",
            response
        )
        val listParser = PShortsListParser()
        val listInfoResult = listParser.parse(requestParam, listInfoPart)!!
        if (JsonUtils.getInt(listInfoResult, "code", 0) != 200) {
            return failed(
                SHORTS_HTML_WATCH,
                "parse error: listInfoResult parse error",
                response
            )
        }

        val ytCommandPart = JsonPathUtils.getJsonObject("ytCommand", response)
        if (ytCommandPart == null) return failed(
            SHORTS_HTML_WATCH,
            "parse error: ytCommand isNullOrEmpty",
            response
        )
        // The thumbnail is not read from the page. It is built from the videoId as frame0.jpg with
        // a fixed 270x480 size.
        val videoId = JsonPathUtils.getStringByPath("reelWatchEndpoint.videoId", ytCommandPart)
        val thumbnail = JsonArray().apply {
            val thumbnailItem =
                JsonObject().apply {
                    addProperty("url", "https://i.ytimg.com/vi/$videoId/frame0.jpg")
                    addProperty("width", 270)
                    addProperty("height", 480)
                }
            add(thumbnailItem)
        }

        // The result is double-encoded. reelWatch holds JSON text whose "endpoint" field is itself
        // a JSON string holding videoId, playerParams and params.
        val reelWatchEndpoint =
            JsonObject().apply {
                addProperty("url", JsonPathUtils.getStringByPath("commandMetadata.webCommandMetadata.url", ytCommandPart))
                addProperty("clickTrackingParams", JsonPathUtils.getStringByPath("clickTrackingParams", ytCommandPart))
                addProperty("endpoint", JsonObject().apply {
                    addProperty("videoId", JsonPathUtils.getStringByPath("reelWatchEndpoint.videoId", ytCommandPart))
                    addProperty("playerParams", JsonPathUtils.getStringByPath("reelWatchEndpoint.playerParams", ytCommandPart))
                    addProperty("params", JsonPathUtils.getStringByPath("reelWatchEndpoint.params", ytCommandPart))
                }.toString())
            }.toString()
        // commentList and commentSort are taken from the detail parser's data.params and passed
        // through unchanged.
        val detailParamNode = detailInfoResult.getAsJsonObject("data").getAsJsonObject("params")
        val params =
            JsonObject().apply {
                addProperty("reelWatch", reelWatchEndpoint)
                addProperty("commentList", JsonUtils.getString(detailParamNode, "commentList", null))
                add("commentSort", detailParamNode.getAsJsonArray("commentSort"))
            }
        // Describes the request for the first page of the sequence: the ytCommand's sequenceParams
        // as the endpoint, plus an empty url.
        val first = JsonObject().apply {
            addProperty("clickTrackingParams", JsonPathUtils.getStringByPath("clickTrackingParams", ytCommandPart))
            addProperty("endpoint", JsonPathUtils.getStringByPath("reelWatchEndpoint.sequenceParams", ytCommandPart))
            addProperty("url", "")
        }.toString()
        // videoList and nextPage come from the list parser's data.content and data.params.
        val videoList = listInfoResult.getAsJsonObject("data").getAsJsonObject("content").getAsJsonArray("videoList")
        val nextPage = JsonUtils.getString(listInfoResult.getAsJsonObject("data").getAsJsonObject("params"), "nextPage", null)

        // The output has two parts. firstVideo holds the opened video's detail, player info,
        // thumbnail and follow-up params; list holds the further videos with initPage and nextPage
        // for paging.
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("firstVideo", JsonObject().apply {
                addProperty("videoId", videoId)
                add("thumbnails", thumbnail)
                add("detailInfo", detailInfoResult.getAsJsonObject("data").getAsJsonObject("content"))
                add("playerInfo", playerInfoResult.getAsJsonObject("data").getAsJsonObject("content"))
                add("params", params)
            })
            add("list", JsonObject().apply {
                add("videoList", videoList)
                add("params", JsonObject().apply {
                    addProperty("initPage", first)
                    addProperty("nextPage", nextPage)
                })
            })
        })
    }

    /**
     * Returns the STS only once StampHelper has sign data matching it, and null otherwise.
     * optString returns "" for a missing key, so a page without an STS returns null at once.
     */
    internal suspend fun dealWithSts(
        response: JSONObject,
    ): String? {
        val sts = response.optString("sts")
        val baseJs = response.optString("baseJs")
        if (sts.isNotEmpty()) {
            var signData = StampHelper.getInstance().getMatchedSignData(sts)
            if (signData != null) return sts
            // Only reached when no sign data exists yet, so each new STS and script pair is
            // registered once before the wait.
            StampHelper.getInstance().feedStsAndBaseJsUrl(sts, baseJs, false, true)

            val signConfig = ConfigSource.holder.getConfig(SHORT_HTML_SIGN, SHORT_HTML_SIGN_FUNTION)
            var waitSignTime = JsonUtils.getLong(signConfig?.asJsonObject, SIGN_WAIT_TIME, DEFAULT_WAIT_TIME)
            // A zero budget means one immediate check with no delay.
            if (waitSignTime == DEFAULT_WAIT_TIME) return if (StampHelper.getInstance().getMatchedSignData(sts) != null) sts else null
            // Poll once per second until the sign data is ready or the wait time runs out
            while (waitSignTime > 0) {
                if (waitSignTime > 1000) {
                    delay(1000)
                    waitSignTime -= 1000
                    signData = StampHelper.getInstance().getMatchedSignData(sts)
                    if (signData != null) return sts
                } else {
                    delay(waitSignTime)
                    waitSignTime = 0
                }
            }
            signData = StampHelper.getInstance().getMatchedSignData(sts)
            return if (signData != null) sts else null
        }
        return null
    }

    /**
     * Every failure carries the full converted response alongside the code and message.
     */
    override suspend fun failed(
        code: Int,
        msg: String,
        response: JSONObject
    ): JsonObject = AnalyseHelper.parseError(code, msg, response)

    /**
     * Always fails with "no more". Later pages are described by the list params returned from
     * parse.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject
        = failed(SHORTS_HTML_WATCH_MORE, "no more", response)
}
