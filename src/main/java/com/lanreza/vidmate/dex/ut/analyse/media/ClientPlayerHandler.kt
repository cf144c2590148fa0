/*
 * Prepares params for a player-info query before dispatch. The url is rebuilt with the service
 * name, and "sts" comes from the preferred sign data or, when there is none, a fixed fallback.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.params.RequestParamHelper
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder

open class ClientPlayerHandler(params: JsonObject) : AbstractDispatcher(params) {
  init {
    params.addProperty("url", UrlBuilder.build(JsonUtils.optString(params, "url"), serviceName))
    var signData = StampHelper.getInstance().getPreferredSignData()
    // Fixed sts value when no sign data is available
    params.addProperty("sts", signData?.sts ?: "18914")
  }

  override fun getOperationMap(): MutableMap<String, Operation> {
    // The operation keeps the service name read from params, and ClientPlayerOper writes that name
    // back into params before it starts the request.
    return mutableMapOf<String, Operation>("pc" to ClientPlayerOper(RequestParamHelper.getServiceName(params)))
  }
}
