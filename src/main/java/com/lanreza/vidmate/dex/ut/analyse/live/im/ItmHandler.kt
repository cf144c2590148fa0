/*
 * Supplies a dispatcher whose operation map binds only the key "pc" to a new LcimOper; all other
 * dispatch behaviour comes from AbstractDispatcher.
 */
package com.lanreza.vidmate.dex.ut.analyse.live.im

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.im.LcimOper
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ItmHandler(params: JsonObject) : AbstractDispatcher(params) {
  override fun getOperationMap(): MutableMap<String, Operation> {
    return mutableMapOf<String, Operation>("pc" to LcimOper())
  }
}
