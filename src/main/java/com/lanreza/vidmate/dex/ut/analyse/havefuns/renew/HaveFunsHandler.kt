/*
 * Dispatches a like toggle to HaveFunsOper under its single key, pc. A failed dispatch returns a
 * dispatch error whose data is false, the same value the analyser uses for errors.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

internal class HaveFunsHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to HaveFunsOper())
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }


}
