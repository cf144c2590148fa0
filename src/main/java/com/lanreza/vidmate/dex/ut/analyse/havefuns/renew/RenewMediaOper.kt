/*
 * Marks a playlist edit as a MUTATION, pairing RenewMediaReq, which builds the edit POST, with
 * RenewMediaAnalyser, which turns its status into true or false; each getter returns new
 * instances.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

internal class RenewMediaOper : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION;
    }

    override fun getParser(): IAnalyser {
        return RenewMediaAnalyser();
    }

    override fun getRequester(): IReq {
        return RenewMediaReq();
    }


}
