package com.lanreza.vidmate.dex.ut.analyse.music.mfy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

/**
 * A fresh parser and requester are built on every access, so no instance is reused across
 * requests.
 */
class MixForYouOperation : ServiceRequest() {
  override val operationType: OperationType
    get() = OperationType.QUERY
  override val parser: IAnalyser
    get() = MixForYouParser()
  override val requester: IReq
    get() = MixForYouRequest()
}
