/*
 * Registers NotesOper under the key "pc" for the inherited dispatcher. If dispatch fails, the
 * error result it returns carries false.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.notes

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class NotesHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun dispatchFail(): JsonObject = AnalyseHelper.dispatchError(JsonPrimitive(false))

    /**
     * A fresh single-entry map is returned on every call.
     */
    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf(
            Pair("pc", NotesOper())
    )
}
