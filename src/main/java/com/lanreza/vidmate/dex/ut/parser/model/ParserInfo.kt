/*
 * Holds one parse result: page metadata, signing details, media and caption lists, and status
 * fields. convertToJson turns part of it into a JsonObject by calling convertToJson on each list
 * element.
 */
package com.lanreza.vidmate.dex.ut.parser.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.parse.ParseResult

class ParserInfo : ParseResult {
  // 需要签名
  var needGenSig: Boolean = false

  var signSource: String? = null

  // 签名函数
  var signFunc: String? = null

  var signSts: String? = null

  var signFuncTime: Long? = null

  override var id: String = ""

  override var url: String = ""
  override var image: String = ""
  override var title: String = ""
  override var author: String = ""
  override var duration: String = ""
  override var viewCount: String = ""
  override var publishAt: String = ""
  override var checkType: String = ""

  override var dashManifestUrl: String = ""
  override var hlsManifestUrl: String = ""
  override var isLive: Boolean = false

  /**
   * The lists start empty, so a result whose lists are never set serializes to three empty arrays.
   */
  override var videoList: List<MeidaInfo> = emptyList()
  override var audioList: List<Sound> = emptyList()
  override var captionList: List<Title> = emptyList()
  var ytOtfCount: Int = 0

  /**
   * Defaults to true, so a result reports success unless something sets it to false.
   */
  override var isSuccessful: Boolean = true
  override var status: String = ""
  override var msg: String = ""
  override var subReason: String = ""


  /**
   * Writes only the manifest URLs, ytOtfCount, the three lists and the four status fields. The id,
   * url, title and other metadata, isLive, and all sign fields are left out of the JSON.
   */
  fun convertToJson(): JsonObject {
    val videArray = JsonArray()
    for (mediaInfo in videoList) {
      videArray.add(mediaInfo.convertToJson())
    }

    val audioArray = JsonArray()
    for (mediaInfo in audioList) {
      audioArray.add(mediaInfo.convertToJson())
    }

    val captionArray = JsonArray()
    for (caption in captionList) {
      captionArray.add(caption.convertToJson())
    }

    val jObject = JsonObject()
    jObject.addProperty("dashManifestUrl", dashManifestUrl)
    jObject.addProperty("hlsManifestUrl", hlsManifestUrl)
    jObject.addProperty("ytOtfCount", ytOtfCount)


    jObject.add("videoList", videArray)
    jObject.add("audioList", audioArray)
    jObject.add("captionList", captionArray)

    jObject.addProperty("isSuccessful", isSuccessful)
    jObject.addProperty("status", status)
    jObject.addProperty("msg", msg)
    jObject.addProperty("subReason", subReason)

    return jObject
  }
}
