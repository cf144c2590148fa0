/*
 * Gives AbstractDispatcher one operation, PDplOper, under the key "pc". It shapes a dispatch
 * failure as an error that carries a false state.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.dpl

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class DplDisp(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        val mutableMapOf = mutableMapOf<String, Operation>()
        mutableMapOf["pc"] = PDplOper()
        return mutableMapOf
    }

    override fun dispatchFail(): JsonObject {
        // The false state matches the one PDplParse returns on failure, so both kinds of error
        // have the same shape.
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }
}
