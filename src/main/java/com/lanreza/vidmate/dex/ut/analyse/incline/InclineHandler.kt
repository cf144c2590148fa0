/*
 * Dispatches trending requests by mapping the key pc to InclineOper, building a new map and
 * operation on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class InclineHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf(
            "pc" to InclineOper()
        )
}
