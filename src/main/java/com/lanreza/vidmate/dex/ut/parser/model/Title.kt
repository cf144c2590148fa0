package com.lanreza.vidmate.dex.ut.parser.model

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.parse.Caption

/** A caption track; kind is "asr" for captions made by speech recognition, else "". */
data class Title(
  override val languageCode: String,
  override val name: String,
  override val url: String,
  val kind: String
) : Caption {
  fun convertToJson(): JsonObject {
    val jsonObject = JsonObject()
    jsonObject.addProperty("languageCode", languageCode)
    jsonObject.addProperty("name", name)
    jsonObject.addProperty("url", url)
    jsonObject.addProperty("kind", kind)
    return jsonObject
  }
}
