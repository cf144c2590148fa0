/*
 * Dispatches a comment dislike through an AbstractDispatcher with one operation, DislikeOper,
 * under key pc. A failed dispatch returns an error whose result is false.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class DislikeHandler(params: JsonObject) :
    AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf("pc" to DislikeOper())

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }
}
