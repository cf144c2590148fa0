/*
 * Marks the mix-for-you operation as a query and supplies a fresh MixForYouRequest to build the
 * call and a fresh MixForYouParser to read the response.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.mfy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class MixForYouOperation : ServiceRequest() {
  override fun getOperationType(): OperationType
    = OperationType.QUERY
  override fun getParser(): IAnalyser
    = MixForYouParser()
  override fun getRequester(): IReq
    = MixForYouRequest()
}
