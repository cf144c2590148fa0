package com.lanreza.vidmate.dex.ut.analyse.homepage.main.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PHomePageOperation : ServiceRequest() {
    override val requester: IReq
        get() = PHomePageRequest()
    override val parser: IAnalyser
        get() = PHomePageParser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
