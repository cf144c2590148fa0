/*
 * Dispatches the key "pc" to a RecordsClearOper, the only entry in this dispatcher's operation
 * map.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class RecordsClearHandler(params: JsonObject) : AbstractDispatcher(params){
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf<String, Operation>("pc" to RecordsClearOper())
    }
}
