/*
 * Dispatches subscribe actions by mapping the key "pc" to ObserverOper. Unlike the other handlers
 * here, it keeps the inherited dispatchFail.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ObserverHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to ObserverOper())
    }

}
