/*
 * Registers the playlist-creation operation with the shared dispatcher under the single key "pc",
 * building a fresh map on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.build

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class BuildListHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf<String, Operation>().apply {
            put("pc", BuildListOper())
        }
    }
}
