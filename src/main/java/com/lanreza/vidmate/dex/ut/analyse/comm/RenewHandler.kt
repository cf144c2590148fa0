/*
 * Routes comment-update requests: the operation map holds one key, "pc", bound to a new RenewOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class RenewHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf(
        "pc" to RenewOper()
    )
}
