package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PlayerNextOper : ServiceRequest() {
    override val parser: IAnalyser
        get() = PlayerNextAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
    override val requester: IReq
        get() = PlayerNextReq()

    /**
     * Sets serviceName to "video.nextInfo", replacing any earlier value, before the shared request
     * flow runs.
     */
    override suspend fun start(params: JsonObject): JsonObject? {
        params.addProperty("serviceName", "video.nextInfo")

        return super.start(params)
    }
}
