package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class DelSeeThenHandler(params: JsonObject): AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        // Only the "pc" strategy key maps to an operation.
        return mutableMapOf("pc" to DelSeeThenOper())
    }

    override fun dispatchFail(): JsonObject {
        // A dispatch failure carries false as its data.
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

}
