/*
 * Pairs a MediaTag with a file id, length, URL and signature flag, and serializes them with the
 * tag's JSON nested under iTagInfo.
 */
package com.lanreza.vidmate.dex.ut.parser.model

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.parse.Media

data class MeidaInfo(
  override var iTag: MediaTag,
  override var fileId: String,
  override var length: Long,
  override var url: String,
  /**
   * 是否有签名
   */
  override var hasSignature: Boolean
) : Media {
  fun convertToJson(): JsonObject {
    val jsonObject = JsonObject()
    jsonObject.add("iTagInfo", MediaTag.convertITagToJson(iTag))
    jsonObject.addProperty("fileId", fileId)
    jsonObject.addProperty("length", length)
    jsonObject.addProperty("url", url)
    jsonObject.addProperty("hasSignature", hasSignature)
    return jsonObject
  }

  /**
   * Replaces the toString that the data class would generate; equals and hashCode are still
   * generated from all five constructor properties.
   */
  override fun toString(): String {
    return "VideoInfo(iTag=" + iTag + ", fileId=" + fileId + ", length=" + length + ", url=" +
        url + ", hasSignature=" + hasSignature + ")"
  }
}
