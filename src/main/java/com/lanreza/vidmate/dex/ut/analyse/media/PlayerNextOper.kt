/*
 * Query operation that builds the next-info request with PlayerNextReq and parses the reply with
 * PlayerNextAnalyser.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PlayerNextOper : ServiceRequest() {
    override fun getParser(): IAnalyser = PlayerNextAnalyser()
    override fun getOperationType(): OperationType = OperationType.QUERY
    override fun getRequester(): IReq = PlayerNextReq()

    override suspend fun start(params: JsonObject): JsonObject {
        // Set before delegating, so the params that reach super.start carry this service name and
        // replace any earlier one.
        params.addProperty("serviceName", "video.nextInfo")

        return super.start(params)
    }
}
