/*
 * Registers AdviseListOper as this dispatcher's only operation, under the key pc.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class AdviseListHandler(params: JsonObject):AbstractDispatcher(params){
	override fun getOperationMap(): MutableMap<String, Operation> {
		return mutableMapOf<String,Operation>(
			"pc" to AdviseListOper()
		)
	}
}
