/*
 * Routes remove-like requests by mapping "pc" to RemoveOper. A failed dispatch reports false as
 * its data, the same shape as RemoveAnalyser's errors.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

internal class RemoveHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to RemoveOper())

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

}
