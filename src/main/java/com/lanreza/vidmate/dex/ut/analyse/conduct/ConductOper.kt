/*
 * Wires the guide lookup as a QUERY operation. ConductReq builds the request and ConductAnalyser
 * reads the reply, each created anew per getter call.
 */
package com.lanreza.vidmate.dex.ut.analyse.conduct

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ConductOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType =
        ServiceRequest.OperationType.QUERY

    override fun getRequester(): IReq =
        ConductReq()

    override fun getParser(): IAnalyser =
        ConductAnalyser()
}
