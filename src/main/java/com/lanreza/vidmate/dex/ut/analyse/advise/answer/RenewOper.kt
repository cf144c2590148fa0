/*
 * Connects the edit-reply flow: RenewReq builds the request, RenewAnalyser reads the updated
 * reply, and the operation is marked as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RenewOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return RenewAnalyser()
    }

    override fun getRequester(): IReq {
        return RenewReq()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.MUTATION
    }
}
