package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class NextOper: ServiceRequest() {
    /**
     * This is a QUERY operation; each access to parser or requester creates a new instance.
     */
    override val operationType: ServiceRequest.OperationType
        get() = ServiceRequest.OperationType.QUERY
    override val parser: IAnalyser
        get() = NextAnalyser()
    override val requester: IReq
        get() = NextReq()

}
