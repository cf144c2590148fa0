/*
 * Dispatches by key: the only entry maps "pc" to a fresh MpdPlaylistOperation, and the map is
 * rebuilt on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class MpdOperationMap(params: JsonObject) : AbstractDispatcher(params) {

  override fun getOperationMap(): MutableMap<String, Operation> {
    return mutableMapOf(
      Pair("pc", MpdPlaylistOperation())
    )
  }

}
