/*
 * Ties the reply-add flow together for ServiceRequest: PAnswerAddReq builds the call,
 * PAnswerAddAnalyser parses its response, and the operation is typed as a MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PAnswerAddOper : ServiceRequest() {

    override fun getRequester(): IReq {
        return PAnswerAddReq()
    }

    override fun getParser(): IAnalyser {
        return PAnswerAddAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
