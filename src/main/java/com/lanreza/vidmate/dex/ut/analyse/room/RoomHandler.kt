/*
 * Exposes the library operation to the dispatcher by registering RoomOper under the single key
 * "pc". A new map and a new operation are built on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.room

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

internal class RoomHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(Pair("pc", RoomOper()))
    }

}
