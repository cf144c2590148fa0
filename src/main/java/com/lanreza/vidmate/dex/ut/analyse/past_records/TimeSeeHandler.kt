/*
 * Routes a watch-time call: the dispatcher gets a map whose only key, "pc", leads to TimeSeeOper,
 * rebuilt on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class TimeSeeHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        val map = mutableMapOf<String, Operation>()
        map["pc"] = TimeSeeOper()
        return map
    }
}
