/*
 * Query operation pairing PlayerReq2 with PlayerAnalyser2. It tags the params with the player-info
 * service name before the shared ServiceRequest start runs.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PlayerOper2: ServiceRequest() {
    override fun getParser(): IAnalyser = PlayerAnalyser2()
    override fun getOperationType(): OperationType = OperationType.QUERY
    override fun getRequester(): IReq = PlayerReq2()

    override suspend fun start(params: JsonObject): JsonObject {
        // addProperty replaces any serviceName already in the params.
        params.addProperty("serviceName", "video.playerInfo")

        return super.start(params)
    }
}
