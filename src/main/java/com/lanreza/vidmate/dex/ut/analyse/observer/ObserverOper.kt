/*
 * Puts the subscribe flow into the service-request framework, pairing ObserverReq, which builds
 * the call, with ObserverAnalyser, which reads its reply.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ObserverOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return ObserverAnalyser()
    }

    override fun getOperationType(): OperationType = OperationType.MUTATION

    override fun getRequester(): IReq {
        return ObserverReq()
    }
}
