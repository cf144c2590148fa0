/*
 * Dispatches a comment like to LikeOper, the only operation, under key pc. A dispatch failure uses
 * the inherited handling.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class LikeHandler(params: JsonObject) :
    AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf("pc" to LikeOper())
}
