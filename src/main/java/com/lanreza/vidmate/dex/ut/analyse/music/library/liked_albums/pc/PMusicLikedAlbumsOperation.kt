package com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

/**
 * Each access to parser or requester builds a new instance, so no state is shared between calls.
 */
class PMusicLikedAlbumsOperation : ServiceRequest() {
  override val operationType: OperationType
    get() = OperationType.MUTATION

  override val parser: IAnalyser
    get() = PMusicLikedAlbumsParser()

  override val requester: IReq
    get() = PMusicLikedAlbumsRequest()
}
