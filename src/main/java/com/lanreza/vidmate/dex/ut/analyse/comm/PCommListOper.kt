/*
 * Binds the comment-list request builder and response parser into one service operation marked as
 * QUERY; each getter call returns a fresh instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PCommListOper : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return PCommListAnalyser()
    }

    override fun getRequester(): IReq {
        return PCommListReq()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
