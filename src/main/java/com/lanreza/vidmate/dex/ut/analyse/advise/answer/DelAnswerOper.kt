/*
 * Connects the delete-reply flow: DelAnswerReq builds the request, DelAnswerAnalyser reads the
 * boolean outcome, and the operation is marked as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class DelAnswerOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return DelAnswerAnalyser()
    }

    override fun getRequester(): IReq {
        return DelAnswerReq()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.MUTATION
    }
}
