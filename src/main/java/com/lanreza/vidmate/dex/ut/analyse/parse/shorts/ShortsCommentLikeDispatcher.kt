/*
 * Supplies AbstractDispatcher with a one-entry operation map binding "pc" to a new
 * PShortsCommentLikeOperation, and overrides dispatchFail.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class ShortsCommentLikeDispatcher(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation>  = mutableMapOf(Pair("pc", PShortsCommentLikeOperation()))

    /**
     * On failure, returns AnalyseHelper.dispatchError wrapping JsonPrimitive(false) instead of the
     * base class result.
     */
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

}
