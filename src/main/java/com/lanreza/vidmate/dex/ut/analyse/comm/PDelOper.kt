/*
 * Binds the comment-delete request builder and response parser into one operation, marked as
 * MUTATION because it changes server state.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PDelOper : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return PDelAnalyser()
    }

    override fun getRequester(): IReq {
        return PDelReq()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
