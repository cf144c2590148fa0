/*
 * Registers StopOper as the only operation of this dispatcher, under the key "pc", and builds a
 * new map on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.action

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class StopHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to StopOper())
    }
}
