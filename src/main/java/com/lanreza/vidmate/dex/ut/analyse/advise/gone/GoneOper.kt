/*
 * Joins GoneReq as the request builder and GoneAnalyser as the response parser into one operation,
 * and marks that operation as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.gone

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class GoneOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.MUTATION
    override fun getRequester(): IReq = GoneReq()
    override fun getParser(): IAnalyser = GoneAnalyser()
}
