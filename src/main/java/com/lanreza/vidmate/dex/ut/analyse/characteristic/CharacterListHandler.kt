/*
 * Routes dispatch for this feature through a key-to-operation map whose only entry, "pc", runs
 * PCharacterListOper. When dispatch fails, callers get an error result built around an empty JSON
 * array.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class CharacterListHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        val operationMap = mutableMapOf<String, Operation>()
        operationMap["pc"] = PCharacterListOper()

        return operationMap
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }
}
