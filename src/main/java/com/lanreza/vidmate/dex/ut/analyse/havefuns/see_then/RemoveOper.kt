/*
 * Binds the remove flow together: RemoveReq builds the request, RemoveAnalyser reads the reply,
 * and the operation is typed as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class RemoveOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return RemoveReq()
    }

    override fun getParser(): IAnalyser {
        return RemoveAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
