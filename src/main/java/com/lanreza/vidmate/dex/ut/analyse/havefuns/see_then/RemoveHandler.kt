/*
 * Registers RemoveOper as the only operation, under the key "pc". A new map is built on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class RemoveHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf(
                Pair("pc", RemoveOper())
        )
}
