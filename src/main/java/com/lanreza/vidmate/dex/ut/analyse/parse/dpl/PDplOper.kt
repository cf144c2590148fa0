/*
 * Binds PDplReq, which builds the request, to PDplParse, which reads the reply, and marks the pair
 * as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.dpl

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PDplOper : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return PDplParse()
    }

    override fun getRequester(): IReq {
        return PDplReq()
    }

    override fun getOperationType(): OperationType = OperationType.MUTATION
}
