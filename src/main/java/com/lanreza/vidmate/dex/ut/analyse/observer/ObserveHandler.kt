/*
 * Dispatches the subscription video feed request. The key "pc" maps to ObserveOper, and a failed
 * dispatch returns dispatchError with an empty JsonArray.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class ObserveHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to ObserveOper())
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }
}
