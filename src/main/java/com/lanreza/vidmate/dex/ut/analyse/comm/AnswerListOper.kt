/*
 * Declares the reply-list operation as a QUERY. Each call creates a fresh AnswerListReq to build
 * the request and a fresh AnswerListAnalyser to read the response.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AnswerListOper : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return AnswerListAnalyser()
    }

    override fun getRequester(): IReq {
        return AnswerListReq()
    }
}
