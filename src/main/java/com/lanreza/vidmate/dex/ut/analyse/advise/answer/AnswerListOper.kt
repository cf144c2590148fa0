/*
 * Connects the reply-list flow: AnswerListReq builds the request, AnswerListAnalyser reads the
 * response, and the operation is marked as a query, not a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class AnswerListOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return AnswerListAnalyser()
    }

    override fun getRequester(): IReq {
        return AnswerListReq()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }
}
