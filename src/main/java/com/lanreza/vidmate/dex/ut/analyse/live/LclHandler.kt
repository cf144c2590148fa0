/*
 * Dispatcher whose operation map holds a single entry, key "pc", mapped to a new LclOper from the
 * parse.lj package on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.live

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lj.LclOper
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class LclHandler(params: JsonObject) : AbstractDispatcher(params){

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to LclOper())
    }
}
