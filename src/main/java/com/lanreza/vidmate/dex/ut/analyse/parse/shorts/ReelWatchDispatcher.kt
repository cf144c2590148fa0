/*
 * Routes reel watch requests through AbstractDispatcher. Its operation map has only the "pc" key,
 * mapped to PReelWatchOperation, and a new map and operation are created on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc.PReelWatchOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ReelWatchDispatcher(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to PReelWatchOperation())
}
