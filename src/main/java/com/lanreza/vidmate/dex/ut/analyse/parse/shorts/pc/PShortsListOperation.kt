package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PShortsListOperation : ServiceRequest() {
    override val requester: IReq
        get() = PShortsListRequest()
    /**
     * As with the reel watch operation, the requester and parser are rebuilt on every access.
     */
    override val operationType = OperationType.MUTATION

    override val parser: IAnalyser
        get() = PShortsListParser()
}
