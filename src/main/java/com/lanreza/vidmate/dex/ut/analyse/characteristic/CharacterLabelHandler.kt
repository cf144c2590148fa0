package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

/**
 * One chip (tab) of the featured feed; like the featured list, a failure carries an empty list.
 */
class CharacterLabelHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf("pc" to CharacterLabelOper())

    override fun dispatchFail(): JsonObject = AnalyseHelper.dispatchError(JsonArray())
}
