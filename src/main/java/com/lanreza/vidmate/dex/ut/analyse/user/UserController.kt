/*
 * Dispatcher whose operation map has one entry, "pc", bound to a UserOper built anew on each
 * getOperationMap call.
 */
package com.lanreza.vidmate.dex.ut.analyse.user

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class UserController(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
            return mutableMapOf(
                Pair("pc", UserOper())
            )
        }
}
