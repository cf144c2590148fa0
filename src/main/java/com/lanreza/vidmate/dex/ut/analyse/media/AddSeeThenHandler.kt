/*
 * Dispatches the watch-later add through AddSeeThenOper under the "pc" key. When dispatch fails,
 * the error built by AnalyseHelper carries a false JSON primitive instead of the base class's
 * default result.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class AddSeeThenHandler(params: JsonObject) : AbstractDispatcher(params) {
  override fun dispatchFail(): JsonObject {
    return AnalyseHelper.dispatchError(JsonPrimitive(false))
  }

  override fun getOperationMap(): MutableMap<String, Operation> {
    return mutableMapOf<String, Operation>("pc" to AddSeeThenOper())
  }
}
