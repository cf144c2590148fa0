/*
 * Routes dispatch for the notification feature: the operation map has only the "pc" key, mapped to
 * a new SetOper, and a failed dispatch returns an error payload with an empty array.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.set

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class SetHandler(params: JsonObject) : AbstractDispatcher(params) {
	override fun getOperationMap(): MutableMap<String, Operation> {
		val operationMap = mutableMapOf<String, Operation>()
		operationMap["pc"] = SetOper()
		return operationMap
	}

	override fun dispatchFail(): JsonObject {
		return AnalyseHelper.dispatchError(JsonArray())
	}
}
