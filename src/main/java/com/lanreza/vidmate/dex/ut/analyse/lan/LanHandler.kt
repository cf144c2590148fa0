/*
 * Dispatcher for the language and country lookup. Its operation map holds a single entry, key
 * "pc", mapped to a new LanOper on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.lan

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class LanHandler(params: JsonObject) : AbstractDispatcher(params){

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to LanOper())
    }
}
