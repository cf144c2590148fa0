package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDLOper : ServiceRequest() {

    override val operationType: OperationType
        get() = OperationType.QUERY

    /**
     * Each read of requester and parser creates a fresh instance, so nothing is shared between
     * requests.
     */
    override val requester: IReq
        get() = MDLReq()

    override val parser: IAnalyser
        get() = MDLParser()
}
