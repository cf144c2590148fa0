package com.lanreza.vidmate.dex.ut.parser.model

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.parse.Media

/** An audio stream; written out in MeidaInfo's form. */
data class Sound(
  override var iTag: MediaTag,
  override var fileId: String,
  override var length: Long,
  override var url: String,
  override var hasSignature: Boolean
) : Media {
  fun convertToJson(): JsonObject = MeidaInfo(iTag, fileId, length, url, hasSignature).convertToJson()
}
