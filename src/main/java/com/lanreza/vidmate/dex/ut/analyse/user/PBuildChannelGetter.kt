package com.lanreza.vidmate.dex.ut.analyse.user

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Marked as a mutation, unlike UserOper's query, and each getter builds a new instance.
 */
class PBuildChannelGetter : ServiceRequest() {
    override val operationType: ServiceRequest.OperationType
        get() = ServiceRequest.OperationType.MUTATION

    override val parser: IAnalyser
        get() = PBuildChannelAnalyser()

    override val requester: IReq
        get() = PBuildChannelReq()
}
