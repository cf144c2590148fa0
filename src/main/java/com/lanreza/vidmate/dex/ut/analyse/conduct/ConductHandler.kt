/*
 * Registers ConductOper under the single "pc" key of the dispatcher's operation map, built anew on
 * each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.conduct

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ConductHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf(
        "pc" to ConductOper()
    )
}
