package com.lanreza.vidmate.dex.ut.analyse.seek

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Pairs AsSeekReq with AsSeekAnalyser as a query. Each getter returns a new instance on every
 * access.
 */
class AsSeekOper : ServiceRequest() {
    override val requester: IReq
        get() = AsSeekReq()
    override val parser: IAnalyser
        get() = AsSeekAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
