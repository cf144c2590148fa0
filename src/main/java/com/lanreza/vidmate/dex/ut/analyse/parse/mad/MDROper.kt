package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDROper : ServiceRequest() {
    /**
     * These custom getters build a new instance on every access, so no state carries over between
     * uses.
     */
    override val parser: IAnalyser
        get() = MDRParser()
    override val requester: IReq
        get() = MDRReq()
    override val operationType: ServiceRequest.OperationType
        get() = ServiceRequest.OperationType.QUERY
}
