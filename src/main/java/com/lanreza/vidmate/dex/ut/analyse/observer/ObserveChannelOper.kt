package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Each getter access builds a new requester and parser, so no parsing state carries over between
 * calls.
 */
class ObserveChannelOper : ServiceRequest() {

    override val requester: IReq
        get() = ObserveChannelReq()

    override val parser: IAnalyser
        get() = ObserveChannelAnalyser()

    override val operationType: OperationType
        get() = OperationType.QUERY

}
