/*
 * Dispatcher with two operations, PChanngeableOper under "pc" and JsChanngeableOper under "pc.js".
 * It overrides allowedLog to return false, turning off the logging gated by that flag.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ChanngeableParHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to PChanngeableOper(),
            "pc.js" to JsChanngeableOper(),
        )
    }

    override fun allowedLog(): Boolean {
        return false
    }
}
