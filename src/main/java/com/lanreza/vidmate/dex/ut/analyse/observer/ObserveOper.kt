package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Each getter access creates a new ObserveReq and ObserveAnalyser.
 */
class ObserveOper : ServiceRequest() {

    override val requester: IReq
        get() = ObserveReq()

    override val parser: IAnalyser
        get() = ObserveAnalyser()

    override val operationType: OperationType
        get() = OperationType.QUERY

}
