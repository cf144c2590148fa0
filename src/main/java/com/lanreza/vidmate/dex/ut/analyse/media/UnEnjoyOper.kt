package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class UnEnjoyOper : ServiceRequest() {
    override val parser: IAnalyser
        get() = UnEnjoyAnalyser()
    /**
     * MUTATION because the request changes state rather than reading it.
     */
    override val operationType: OperationType
        get() = OperationType.MUTATION
    override val requester: IReq
        get() = UnEnjoyReq()
}
