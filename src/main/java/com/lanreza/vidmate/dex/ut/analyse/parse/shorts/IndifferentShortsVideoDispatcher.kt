/*
 * Dispatches a shorts "indifferent" action through the single "pc" operation. A failed dispatch
 * becomes an error that carries false.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class IndifferentShortsVideoDispatcher(params : JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
                "pc" to PIndifferentShortsVideoOperation()
        )
    }

    /**
     * The error carries false, matching the value that PIndifferentShortsVideoParser returns on
     * its own failures.
     */
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }
}
