package com.lanreza.vidmate.dex.ut.analyse.parse.lu

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Wires the report-form query: GRFParser builds the call and GRFOper reads the reply.
 */
class GRFRequest : ServiceRequest() {
    override val operationType: OperationType get() = OperationType.QUERY
    override val parser: IAnalyser get() = GRFOper()
    override val requester: IReq get() = GRFParser()
}
