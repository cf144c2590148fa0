/*
 * Gives the dispatcher base class a one-entry operation map, pairing the key "pc" with a new
 * MixForYouOperation each time it is called.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.mfy

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MixForYouDispatcher(params: JsonObject) : AbstractDispatcher(params) {
  override fun getOperationMap(): Map<String, Operation> {
    return mutableMapOf(
      "pc" to MixForYouOperation()
    )
  }
}
