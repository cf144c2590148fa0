/*
 * Pairs EnjoyReq with EnjoyAnalyser as one service request and reports its type as MUTATION,
 * unlike the QUERY used by ExplicitPbjOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class EnjoyOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return EnjoyReq()
    }

    override fun getParser(): IAnalyser {
        return EnjoyAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
