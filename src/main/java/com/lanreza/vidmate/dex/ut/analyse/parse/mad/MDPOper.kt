/*
 * A query operation that pairs MDPReq as its requester with MDPParser as its parser, creating new
 * instances on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDPOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MDPReq()
    }

    override fun getParser(): IAnalyser {
        return MDPParser()
    }
}
