/*
 * Dispatches the given params through a map whose single "pc" key runs MDROper. All other handling
 * is left to AbstractDispatcher.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class MDRDisp(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf(
            "pc" to MDROper()
    )
}
