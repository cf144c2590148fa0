package com.lanreza.vidmate.dex.ut.parser.model

import org.json.JSONObject

/**
 * One format of a player response's streamingData: where the stream is (url, or a signatureCipher
 * to decipher) and what it is. Absent numbers read 0, except the four that use -1 for unset, as in
 * MediaTag.
 */
class FlowItem(format: JSONObject) {
    val itag: String = format.optString("itag")
    val url: String = format.optString("url")
    /** "s=..&sp=..&url=.." when the url's signature is ciphered, else "". */
    val signatureCipher: String = format.optString("signatureCipher").ifEmpty { format.optString("cipher") }
    /** e.g. video/mp4; codecs="avc1.42001E, mp4a.40.2" */
    val mimeType: String = format.optString("mimeType")
    /** The codecs named in mimeType, e.g. "avc1.42001E, mp4a.40.2". */
    val codec: String = mimeType.substringAfter("codecs=\"", "").substringBefore("\"")
    val width: Int = format.optInt("width")
    val height: Int = format.optInt("height")
    val fps: Int = format.optInt("fps")
    val bitrate: Int = format.optInt("bitrate")
    val initStart: Long = format.optJSONObject("initRange")?.optLong("start") ?: 0
    val initEnd: Long = format.optJSONObject("initRange")?.optLong("end") ?: 0
    val indexStart: Long = format.optJSONObject("indexRange")?.optLong("start") ?: 0
    val indexEnd: Long = format.optJSONObject("indexRange")?.optLong("end") ?: 0
    val qualityLabel: String = format.optString("qualityLabel")
    val audioQuality: String = format.optString("audioQuality")
    val audioSampleRate: Int = format.optInt("audioSampleRate")
    val audioChannels: Int = format.optInt("audioChannels")
    val contentLength: Long = format.optLong("contentLength", -1)
    val lastModified: Long = format.optLong("lastModified", -1)
    /** "FORMAT_STREAM_TYPE_OTF" for a stream YouTube makes on the fly, else "". */
    val type: String = format.optString("type")
    val targetDurationSec: Long = format.optLong("targetDurationSec", -1)
    val maxDvrDurationSec: Long = format.optLong("maxDvrDurationSec", -1)

    val isAudio: Boolean get() = mimeType.startsWith("audio/")
    val isYtOtf: Boolean get() = type == "FORMAT_STREAM_TYPE_OTF"
}
