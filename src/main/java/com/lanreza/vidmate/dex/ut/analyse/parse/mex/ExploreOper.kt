package com.lanreza.vidmate.dex.ut.analyse.parse.mex

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * A read-only query whose requester and parser are new instances on every property read.
 */
class ExploreOper : ServiceRequest() {
    override val operationType: OperationType
        get() = OperationType.QUERY

    override val requester: IReq
        get() = ExploreReq()
    override val parser: IAnalyser
        get() = ExploreAnalyser()

}
