/*
 * Binds the notification opt-out as a MUTATION operation that sends with StopReq and parses with
 * StopAnalyser, creating a new instance of each on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.action

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class StopOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType = ServiceRequest.OperationType.MUTATION

    override fun getRequester(): IReq = StopReq()

    override fun getParser(): IAnalyser = StopAnalyser()
}
