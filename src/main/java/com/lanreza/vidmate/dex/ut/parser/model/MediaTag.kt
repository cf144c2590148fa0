/*
 * Extends the base tag with per-stream technical fields and converts it to and from JSON.
 * convertITagToJson and convertJsonToITag use the same key strings, so an object written by one
 * can be read back by the other. create builds a tag by merging an ITag with a FlowItem. Content
 * length, modification time and the two duration fields start at -1 rather than 0.
 */
package com.lanreza.vidmate.dex.ut.parser.model

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.optBoolean
import com.lanreza.vidmate.dex.ut.util.optInt
import com.lanreza.vidmate.dex.ut.util.optLong
import com.lanreza.vidmate.dex.ut.util.optString
import com.lanreza.vidmate.repo.ut.parse.ITag

class MediaTag : ITag() {
  var mimeType: String = ""
  var bitrate = 0
  var initStart: Long = 0
  var initEnd: Long = 0
  var indexStart: Long = 0
  var indexEnd: Long = 0
  var qualityLabel: String = ""
  var audioQuality: String = ""
  var audioSampleRate = 0
  var audioChannels = 0
  /**
   * These four longs default to -1, and the JSON reader passes -1L for them as well, so a missing
   * key keeps -1 instead of becoming 0.
   */
  var contentLength: Long = -1
  var lastModified: Long = -1
  var type: String = ""
  var targetDurationSec: Long = -1
  var maxDvrDurationSec: Long = -1

  companion object {
    /**
     * Produces one flat object holding both base-class and extended fields. Most keys match the
     * property names, but audio_itag, need_hide and need_transcode use underscores.
     * convertJsonToITag reads exactly these spellings, so a key renamed here must also be renamed
     * there.
     */
    fun convertITagToJson(iTag: MediaTag): JsonObject {
      val jObject = JsonObject()
      jObject.addProperty("itag", iTag.itag)
      jObject.addProperty("width", iTag.width)
      jObject.addProperty("height", iTag.height)
      jObject.addProperty("format", iTag.format)
      jObject.addProperty("quality", iTag.quality)
      jObject.addProperty("title", iTag.title)
      jObject.addProperty("needMerge", iTag.needMerge())
      jObject.addProperty("fps", iTag.fps)
      jObject.addProperty("codec", iTag.codec)
      jObject.addProperty("mimeType", iTag.mimeType)
      jObject.addProperty("bitrate", iTag.bitrate)
      jObject.addProperty("initStart", iTag.initStart)
      jObject.addProperty("initEnd", iTag.initEnd)
      jObject.addProperty("indexStart", iTag.indexStart)
      jObject.addProperty("indexEnd", iTag.indexEnd)
      jObject.addProperty("qualityLabel", iTag.qualityLabel)
      jObject.addProperty("audioQuality", iTag.audioQuality)
      jObject.addProperty("audioSampleRate", iTag.audioSampleRate)
      jObject.addProperty("audioChannels", iTag.audioChannels)
      jObject.addProperty("contentLength", iTag.contentLength)
      jObject.addProperty("lastModified", iTag.lastModified)
      jObject.addProperty("type", iTag.type)
      jObject.addProperty("targetDurationSec", iTag.targetDurationSec)
      jObject.addProperty("maxDvrDurationSec", iTag.maxDvrDurationSec)
      jObject.addProperty("audio_itag", iTag.audioITag)
      jObject.addProperty("need_hide", iTag.needHide())
      jObject.addProperty("need_transcode", iTag.isNeedTranscode())

      return jObject
    }

    /**
     * Builds a new MediaTag and fills in every field that convertITagToJson writes, reading each
     * key through the opt helpers.
     */
    fun convertJsonToITag(jsonObject: JsonObject): MediaTag {
      val iTag = MediaTag()

      iTag.itag = jsonObject.optString("itag")
      iTag.width = jsonObject.optInt("width")
      iTag.height = jsonObject.optInt("height")

      iTag.format = jsonObject.optString("format")
      iTag.quality = jsonObject.optString("quality")
      iTag.title = jsonObject.optString("title")

      iTag.setNeedMerge(jsonObject.optBoolean("needMerge"))
      iTag.fps = jsonObject.optInt("fps")
      iTag.codec = jsonObject.optString("codec")

      // 扩展字段
      iTag.mimeType = jsonObject.optString("mimeType")
      iTag.bitrate = jsonObject.optInt("bitrate")
      iTag.initStart = jsonObject.optLong("initStart")
      iTag.initEnd = jsonObject.optLong("initEnd")
      iTag.indexStart = jsonObject.optLong("indexStart")
      iTag.indexEnd = jsonObject.optLong("indexEnd")

      iTag.qualityLabel = jsonObject.optString("qualityLabel")
      iTag.audioQuality = jsonObject.optString("audioQuality")
      iTag.audioSampleRate = jsonObject.optInt("audioSampleRate")
      iTag.audioChannels = jsonObject.optInt("audioChannels")
      // -1L is passed explicitly so that an absent key gives the same value as the property
      // default; for example, JSON without contentLength yields contentLength == -1.
      iTag.contentLength = jsonObject.optLong("contentLength", -1L)
      iTag.lastModified = jsonObject.optLong("lastModified", -1L)
      iTag.type = jsonObject.optString("type")
      iTag.targetDurationSec = jsonObject.optLong("targetDurationSec", -1L)
      iTag.maxDvrDurationSec = jsonObject.optLong("maxDvrDurationSec", -1L)

      // These three values are restored through setters, matching the getter calls used when
      // writing.
      iTag.setAudioITag(jsonObject.optInt("audio_itag"))
      iTag.setNeedHide(jsonObject.optBoolean("need_hide"))
      iTag.setNeedTranscode(jsonObject.optBoolean("need_transcode"))
      return iTag
    }

    @JvmStatic
    fun create(iTag: ITag, streamItem: FlowItem): MediaTag {
      val mediaTag = MediaTag()
      // The identity and handling fields (itag, format, quality, title, merge, audio tag, hide,
      // transcode) come from iTag.
      mediaTag.itag = iTag.itag
      mediaTag.format = iTag.format
      mediaTag.quality = iTag.quality
      mediaTag.title = iTag.title
      mediaTag.setNeedMerge(iTag.needMerge())
      mediaTag.audioITag = iTag.audioITag
      mediaTag.setNeedHide(iTag.needHide())
      mediaTag.setNeedTranscode(iTag.isNeedTranscode)

      // Every technical field comes from streamItem, including width, height, fps and codec, so
      // any such values already on iTag are not carried over.
      mediaTag.mimeType = streamItem.mimeType
      mediaTag.codec = streamItem.codec
      mediaTag.width = streamItem.width
      mediaTag.height = streamItem.height
      mediaTag.fps = streamItem.fps
      mediaTag.bitrate = streamItem.bitrate
      mediaTag.initStart = streamItem.initStart
      mediaTag.initEnd = streamItem.initEnd
      mediaTag.indexStart = streamItem.indexStart
      mediaTag.indexEnd = streamItem.indexEnd
      mediaTag.qualityLabel = streamItem.qualityLabel
      mediaTag.audioQuality = streamItem.audioQuality
      mediaTag.audioSampleRate = streamItem.audioSampleRate
      mediaTag.audioChannels = streamItem.audioChannels
      mediaTag.contentLength = streamItem.contentLength
      mediaTag.lastModified = streamItem.lastModified
      mediaTag.type = streamItem.type
      mediaTag.targetDurationSec = streamItem.targetDurationSec
      mediaTag.maxDvrDurationSec = streamItem.maxDvrDurationSec

      return mediaTag
    }
  }
}
