package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumMediaOper : ServiceRequest() {
    /**
     * Each access builds a new instance.
     */
    override val requester: IReq
        get() = PMediumMediaReq()
    override val parser: IAnalyser
        get() = PMediumMediaAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
