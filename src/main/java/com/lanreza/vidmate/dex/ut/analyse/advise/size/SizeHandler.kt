/*
 * Dispatcher for the size query with a single operation, SizeOper, under the key "pc". A failed
 * dispatch returns AnalyseHelper.dispatchError with 0 as data, matching SizeAnalyser's failure
 * payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.size

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class SizeHandler(params: JsonObject) : AbstractDispatcher(params) {


    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf(
                "pc" to SizeOper()
        )
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(0))
    }
}
