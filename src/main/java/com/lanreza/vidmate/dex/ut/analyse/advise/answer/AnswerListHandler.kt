/*
 * Dispatches reply-list requests, mapping the "pc" key to AnswerListOper so the base dispatcher
 * can choose that operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class AnswerListHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to AnswerListOper()
        )
    }
}
