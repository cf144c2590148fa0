/*
 * Gives AbstractDispatcher one operation, PHistoryListNewOperation, under the key "pc".
 * dispatchFail is not overridden here, so failure handling stays with the base class.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.pc.PHistoryListNewOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class HistoryListNewDispatcher(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        val mutableMapOf = mutableMapOf<String, Operation>()
        mutableMapOf["pc"] = PHistoryListNewOperation()
        return mutableMapOf
    }
}
