/*
 * Dispatcher for the first playlist-detail page: key "pc" maps to a new MPDOper, and the map is
 * rebuilt on every getOperationMap call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MPDDisp(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        var map = mutableMapOf<String, Operation>()
            map["pc"] = MPDOper()
        return map
    }
}
