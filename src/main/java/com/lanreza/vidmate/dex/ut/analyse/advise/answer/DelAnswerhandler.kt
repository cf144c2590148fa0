/*
 * Dispatches delete-reply requests, mapping "pc" to DelAnswerOper, and makes dispatch failures
 * return false so callers always get a boolean.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class DelAnswerhandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to DelAnswerOper()
        )
    }

    /**
     * This wraps JsonPrimitive(false) in the same way DelAnswerAnalyser.failed does, so a dispatch
     * failure looks like a failed delete.
     */
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }
}
