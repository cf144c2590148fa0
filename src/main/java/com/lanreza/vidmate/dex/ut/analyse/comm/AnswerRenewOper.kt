/*
 * Declares the reply-edit operation as a MUTATION. Each call creates a new AnswerRenewReq to build
 * the request and a new AnswerRenewAnalyser to read the result.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AnswerRenewOper : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getParser(): IAnalyser {
        return AnswerRenewAnalyser()
    }

    override fun getRequester(): IReq {
        return AnswerRenewReq()
    }

}
