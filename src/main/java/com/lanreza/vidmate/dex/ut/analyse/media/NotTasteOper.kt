package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class NotTasteOper: ServiceRequest() {
    /**
     * Marked MUTATION, unlike NextOper's QUERY; a new parser and requester are built on each
     * access.
     */
    override val operationType: ServiceRequest.OperationType
        get() = ServiceRequest.OperationType.MUTATION
    override val parser: IAnalyser
        get() = NotTasteAnalyser()
    override val requester: IReq
        get() = NotTasteReq()

}
