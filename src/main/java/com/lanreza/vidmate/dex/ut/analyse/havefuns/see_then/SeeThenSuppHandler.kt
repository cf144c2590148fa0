/*
 * Dispatches WL-list requests. The only operation key is "pc", which maps to a new SeeThenSuppOper
 * on each call, and a failed dispatch yields AnalyseHelper.dispatchError with an empty array.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class SeeThenSuppHandler constructor(params: JsonObject): AbstractDispatcher(params) {
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to SeeThenSuppOper())
    }
}
