/*
 * Marks the action-driven like toggle as a MUTATION, pairing RenewReq to build the POST with
 * RenewAnalyser to read the reply; new instances are returned on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

internal class RenewOper : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION;
    }

    override fun getParser(): IAnalyser {
        return RenewAnalyser();
    }

    override fun getRequester(): IReq {
        return RenewReq();
    }


}
