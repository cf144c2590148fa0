package com.lanreza.vidmate.dex.ut.parser.data

import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.parser.model.FlowItem
import com.lanreza.vidmate.dex.ut.parser.model.MediaTag
import com.lanreza.vidmate.dex.ut.parser.model.MeidaInfo
import com.lanreza.vidmate.dex.ut.parser.model.ParserInfo
import com.lanreza.vidmate.dex.ut.parser.model.Sound
import com.lanreza.vidmate.dex.ut.parser.model.Title
import com.lanreza.vidmate.dex.ut.parser.stamp.Stamp
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.ParseUtil
import com.lanreza.vidmate.repo.ut.support.UtProvider
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns a player response into the streams of a ParserInfo. Each format of streamingData that the
 * host's itag table knows becomes a MeidaInfo, or a Sound for audio; captions become Titles. A
 * ciphered signature and the url's n parameter are run through the sign functions of the Stamp of
 * the player's sts, by the host's JS runner.
 */
class Intercept(private val provider: UtProvider = Analytics.EventTracker.providerWrapper()) {

    fun parsePlayerResponseWithJson(playerResponse: JSONObject?, videoId: String, sts: String, allowYtOtf: Boolean): ParserInfo {
        val info = ParserInfo()
        info.id = videoId
        info.isLive = playerResponse?.optJSONObject("videoDetails")?.optBoolean("isLive") ?: false
        info.captionList = parseCaptions(playerResponse)
        val streamingData = playerResponse?.optJSONObject("streamingData")
        if (streamingData == null) {
            return failed(info, "streamingData is null")
        }
        info.dashManifestUrl = streamingData.optString("dashManifestUrl")
        info.hlsManifestUrl = streamingData.optString("hlsManifestUrl")

        val all = flowItems(streamingData.optJSONArray("formats")) + flowItems(streamingData.optJSONArray("adaptiveFormats"))
        info.ytOtfCount = all.count { it.isYtOtf }
        // Streams the host has no format for are left out.
        val tags = all.filter { allowYtOtf || !it.isYtOtf }.mapNotNull { item -> provider.getITag(item.itag)?.let { item to it } }
        val items = tags.map { it.first }
        info.needGenSig = items.any { it.signatureCipher.isNotEmpty() }
        val stamp = if (items.any { it.signatureCipher.isNotEmpty() || nParam(it.url) != null }) signData(sts) else null
        if (stamp != null) {
            info.signSource = stamp.sourceUrl
            info.signSts = stamp.sts
            info.signFunc = stamp.signFuncName
            info.signFuncTime = stamp.updateTime
        }

        val urls = streamUrls(items, stamp)
        val videos = mutableListOf<MeidaInfo>()
        val audios = mutableListOf<Sound>()
        items.forEachIndexed { i, item ->
            val url = urls[i] ?: return@forEachIndexed
            val tag = MediaTag.create(tags[i].second, item)
            val fileId = "${videoId}_${item.itag}"
            val hasSignature = item.signatureCipher.isNotEmpty()
            if (item.isAudio) {
                audios.add(Sound(tag, fileId, item.contentLength, url, hasSignature))
            } else {
                videos.add(MeidaInfo(tag, fileId, item.contentLength, url, hasSignature))
            }
        }
        info.videoList = videos
        info.audioList = audios
        if (videos.isEmpty() && audios.isEmpty()) {
            return failed(info, if (info.needGenSig && stamp == null) "sign data is null" else "no stream")
        }
        return info
    }

    private fun failed(info: ParserInfo, msg: String): ParserInfo {
        info.isSuccessful = false
        info.msg = msg
        return info
    }

    private fun flowItems(formats: JSONArray?): List<FlowItem> =
        (0 until (formats?.length() ?: 0)).mapNotNull { formats!!.optJSONObject(it)?.let(::FlowItem) }

    /**
     * The Stamp of sts; when none is cached it is asked of the sign server, and the preferred one
     * stands in when the server gives another sts.
     */
    private fun signData(sts: String): Stamp? {
        val helper = StampHelper.getInstance()
        helper.getMatchedSignData(sts)?.let { return it }
        helper.feedStsAndBaseJsUrl(sts, null, true, false)
        return helper.getMatchedSignData(sts) ?: helper.getPreferredSignData()
    }

    /**
     * Each stream's playable url, in order, or null where it needs a signature that can't be made.
     * Signatures and n values are each deciphered in one batch.
     */
    private fun streamUrls(items: List<FlowItem>, stamp: Stamp?): List<String?> {
        val ciphers = items.map { if (it.signatureCipher.isEmpty()) null else ParseUtil.parseQueryString(it.signatureCipher) }
        val signatures = ciphers.mapNotNull { it?.get("s") }.distinct()
        val signed = if (stamp == null || signatures.isEmpty()) emptyMap() else
            signatures.zip(callJs(stamp.signFunCode, stamp.signFuncName, signatures)).toMap()
        val urls = items.mapIndexed { i, item ->
            val cipher = ciphers[i] ?: return@mapIndexed item.url
            val signature = signed[cipher["s"]] ?: return@mapIndexed null
            val url = cipher["url"].orEmpty()
            url + (if (url.contains("?")) "&" else "?") + cipher["sp"].orEmpty().ifEmpty { "signature" } + "=" +
                URLEncoder.encode(signature, "UTF-8")
        }
        val ns = urls.mapNotNull { it?.let(::nParam) }.distinct()
        if (stamp == null || ns.isEmpty()) return urls
        val decoded = ns.zip(callJs(stamp.decodeNFunCode, stamp.speedFuncName, ns)).toMap()
        return urls.map { url ->
            val n = url?.let(::nParam) ?: return@map url
            N_PARAM.replace(url) { it.groupValues[1] + "n=" + URLEncoder.encode(decoded[n] ?: n, "UTF-8") }
        }
    }

    private fun callJs(code: String, functionName: String, params: List<String>): List<String> =
        provider.batchCallJsFunction(code, functionName, params.map { listOf(it) })

    private fun nParam(url: String): String? =
        N_PARAM.find(url)?.groupValues?.get(2)?.let { URLDecoder.decode(it, "UTF-8") }

    private fun parseCaptions(playerResponse: JSONObject?): List<Title> {
        val tracks = playerResponse?.optJSONObject("captions")?.optJSONObject("playerCaptionsTracklistRenderer")
            ?.optJSONArray("captionTracks") ?: return emptyList()
        return (0 until tracks.length()).mapNotNull { i ->
            val track = tracks.optJSONObject(i) ?: return@mapNotNull null
            val name = track.optJSONObject("name")
            Title(
                track.optString("languageCode"),
                name?.optString("simpleText").orEmpty().ifEmpty { BaseAnalyser.parseRuns(name?.optJSONArray("runs")) },
                track.optString("baseUrl"),
                track.optString("kind")
            )
        }
    }

    private companion object {
        val N_PARAM = Regex("([?&])n=([^&]*)")
    }
}
