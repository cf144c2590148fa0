/*
 * Dispatcher for reading a reply list that maps the single key "pc" to AnswerListOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class AnswerListHandler(params: JsonObject) : AbstractDispatcher(params = params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to AnswerListOper())
    }

}
