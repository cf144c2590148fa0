/*
 * Binds InclineReq as the request builder and InclineAnalyser as the response parser for one
 * ServiceRequest, and marks it as a QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class InclineOper : ServiceRequest() {

    override fun getRequester(): IReq {
        return InclineReq()
    }

    override fun getParser(): IAnalyser {
        return InclineAnalyser()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }
}
