/*
 * Ties the size query together: each getter builds a fresh SizeReq to perform the request and a
 * fresh SizeAnalyser to parse the reply, and the operation is declared a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.size

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class SizeOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return SizeReq()
    }

    override fun getParser(): IAnalyser {
        return SizeAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
