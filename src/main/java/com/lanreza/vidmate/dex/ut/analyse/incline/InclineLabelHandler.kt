/*
 * Routes trending-tab requests by mapping the key pc to InclineLabelOper. A failed dispatch
 * returns an error carrying an empty array, the same form InclineLabelAnalyser uses.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class InclineLabelHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf(
            "pc" to InclineLabelOper()
        )
}
