/*
 * Pairs the watch-time request builder with its reply parser and marks the operation a mutation;
 * each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class TimeSeeOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.MUTATION

    override fun getRequester(): IReq = TimeSeeReq()

    override fun getParser(): IAnalyser = TimeSeeAnalyser()
}
