/*
 * Dispatcher whose operation map holds a single entry, key "pc", mapped to a new LcicOper from the
 * parse.ic package each time it is built.
 */
package com.lanreza.vidmate.dex.ut.analyse.live.ic

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.ic.LcicOper
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ItcHandler(params: JsonObject) : AbstractDispatcher(params){

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to LcicOper())
    }
}
