package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PReelWatchOperation : ServiceRequest() {
    /**
     * Each access builds a fresh requester and parser, so no state carries over between calls.
     */
    override val requester: IReq
        get() = PReelWatchRequest()
    override val operationType = OperationType.QUERY

    override val parser: IAnalyser
        get() = PReelWatchParser()
}
