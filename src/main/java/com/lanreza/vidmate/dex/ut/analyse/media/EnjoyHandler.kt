/*
 * Dispatches the single operation key pc to EnjoyOper; when dispatch fails, the caller gets an
 * error whose value is false, matching EnjoyAnalyser's failure value.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class EnjoyHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to EnjoyOper())
    }
}
