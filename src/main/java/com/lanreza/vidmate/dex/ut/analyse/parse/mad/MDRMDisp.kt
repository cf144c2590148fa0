/*
 * Dispatches the given params through a map whose single "pc" key runs MDRMOper. A failed dispatch
 * is reported as a dispatch error instead of the default.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

open class MDRMDisp(params: JsonObject) : AbstractDispatcher(params) {

    /**
     * The error carries an empty JsonArray, so callers get no items with it.
     */
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf(
            "pc" to MDRMOper()
    )
}
