/*
 * Runs a player-info query with ClientPlayerReq and PlayerAnalyser2, after first overwriting
 * "serviceName" in the params with the name given at construction.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class ClientPlayerOper(var newServiceName:String) : ServiceRequest() {

  override fun getOperationType(): OperationType {
    return OperationType.QUERY
  }

  override fun getParser(): IAnalyser {
    return PlayerAnalyser2()
  }

  override fun getRequester(): IReq {
    return ClientPlayerReq()
  }

  override suspend fun start(params: JsonObject): JsonObject {
    // This changes the caller's params, so the base start and anything that reads them later see
    // the new name, for example "video.clientPlayerInfo" from ClientPlayerHandler2.
    params.addProperty("serviceName", newServiceName)
    return super.start(params)
  }
}
