/*
 * Pairs UnEnjoyReq as the request builder with UnEnjoyAnalyser as the reply parser for
 * ServiceRequest, under the MUTATION operation type. Each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.enjoy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

internal class UnEnjoyOper: ServiceRequest() {
    override fun getRequester(): IReq {
        return UnEnjoyReq()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getParser(): IAnalyser {
        return UnEnjoyAnalyser()
    }
}
