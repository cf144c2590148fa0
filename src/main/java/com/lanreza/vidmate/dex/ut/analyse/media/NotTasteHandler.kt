/*
 * Dispatcher that maps "pc" to NotTasteOper. Unlike NextHandler, it does not rewrite the url. On a
 * dispatch failure it returns false as data, matching what NotTasteAnalyser returns.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class NotTasteHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf(
            "pc" to NotTasteOper()
        )
}
