/*
 * Binds playlist browsing as a read-only QUERY operation, pairing ExplicitReq to build the request
 * with ExplicitAnalyser to read its response, and each getter returns a new instance on every
 * call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.explicit

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

internal class ExplicitOper : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return ExplicitAnalyser()
    }

    override fun getRequester(): IReq {
        return ExplicitReq()
    }


}
