/*
 * Gives AbstractDispatcher an operation map with one entry, "pc" mapped to a new EnjoyOper. It
 * also gives a dispatch-failure result carrying false, the same value EnjoyAnalyser uses for its
 * errors.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.enjoy

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

internal class EnjoyHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        // A new map and a new EnjoyOper are built on each call.
        return mutableMapOf<String, Operation>("pc" to EnjoyOper())
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

}
