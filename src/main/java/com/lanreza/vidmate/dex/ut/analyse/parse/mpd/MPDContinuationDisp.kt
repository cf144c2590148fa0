/*
 * Dispatcher for continuation pages that maps the single key "pc" to a new MpdBrowseOperation; the
 * class is open, so a subclass may override this map.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class MPDContinuationDisp(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        var map = mutableMapOf<String, Operation>()
        map["pc"] = MpdBrowseOperation()
        return map
    }
}
