/*
 * Registers RenewOper under "pc" for the inherited dispatcher. It does not override dispatchFail,
 * so dispatch failures get the base class's result.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class RenewHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf(
            Pair("pc", RenewOper())
    )
}
