/*
 * Wires the watch-later add into ServiceRequest: it marks the call as a mutation, builds the
 * request with AddSeeThenReq and reads the reply with AddSeeThenAnalyser, creating each one new
 * per call.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AddSeeThenOper : ServiceRequest() {

  override fun getOperationType(): OperationType {
    return OperationType.MUTATION
  }

  override fun getParser(): IAnalyser {
    return AddSeeThenAnalyser()
  }

  override fun getRequester(): IReq {
    return AddSeeThenReq()
  }
}
