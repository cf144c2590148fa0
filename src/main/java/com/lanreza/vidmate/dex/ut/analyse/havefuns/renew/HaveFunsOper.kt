/*
 * Marks the like toggle as a MUTATION, pairing HaveFunsReq, which builds the POST, with
 * HaveFunsAnalyser, which reads the resulting like state; each getter returns new instances.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

internal class HaveFunsOper : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getParser(): IAnalyser {
        return HaveFunsAnalyser()
    }

    override fun getRequester(): IReq {
        return HaveFunsReq()
    }


}
