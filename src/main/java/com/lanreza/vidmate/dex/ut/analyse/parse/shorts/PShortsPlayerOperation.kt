package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

/**
 * Query operation pairing PShortsPlayerRequest with PShortsPlayerParser; each property access
 * creates a fresh instance.
 */
class PShortsPlayerOperation : ServiceRequest() {
    override val operationType: OperationType
        get() = OperationType.QUERY

    override val requester: IReq
        get() = PShortsPlayerRequest()

    override val parser: IAnalyser
        get() = PShortsPlayerParser()
}
