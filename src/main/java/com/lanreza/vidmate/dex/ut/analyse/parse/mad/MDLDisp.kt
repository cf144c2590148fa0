/*
 * Open dispatcher whose operation map binds only the key "pc" to MDLOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class MDLDisp(params: JsonObject) :
    AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to MDLOper())
}
