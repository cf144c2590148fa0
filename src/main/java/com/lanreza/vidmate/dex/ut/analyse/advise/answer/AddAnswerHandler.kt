/*
 * Registers AddAnswerOper as the only operation of this dispatcher, under the key "pc", and builds
 * a new map on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class AddAnswerHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> =
        mutableMapOf("pc" to AddAnswerOper())
}
