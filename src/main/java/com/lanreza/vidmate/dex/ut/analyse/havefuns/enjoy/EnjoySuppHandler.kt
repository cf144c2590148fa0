/*
 * Routes liked-list requests: the dispatcher maps the "pc" key to EnjoySuppOper. A failed dispatch
 * returns an error whose data is an empty JSON array, the same shape as EnjoySuppAnalyser's
 * failures.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

internal class EnjoySuppHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to EnjoySuppOper())

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }

}
