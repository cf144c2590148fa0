package com.lanreza.vidmate.dex.ut.analyse.user

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

/**
 * Runs the channel creation step offered by accountInfo (its params.createChannel).
 */
class BuildChannelController(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> = mutableMapOf("pc" to PBuildChannelGetter())
}
