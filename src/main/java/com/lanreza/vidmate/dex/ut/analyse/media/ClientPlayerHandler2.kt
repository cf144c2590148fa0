/*
 * Works like ClientPlayerHandler but sets no "sts" and always runs ClientPlayerOper under the
 * fixed service name "video.clientPlayerInfo", whatever name the params carried.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder

open class ClientPlayerHandler2(params: JsonObject) : AbstractDispatcher(params) {
  init {
    // addProperty replaces the url key in place, so this changes the caller's own params object.
    params.addProperty("url", UrlBuilder.build(JsonUtils.optString(params, "url"), serviceName))
  }

  override fun getOperationMap(): MutableMap<String, Operation> {
    return mutableMapOf<String, Operation>("pc" to ClientPlayerOper("video.clientPlayerInfo"))
  }
}
