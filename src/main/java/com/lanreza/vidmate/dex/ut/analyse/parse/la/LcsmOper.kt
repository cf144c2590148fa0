/*
 * Sets up the operation for sending a chat message. It marks the operation as a mutation and
 * returns a new LcsmParser and LcsmRequest on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.la

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class LcsmOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.MUTATION

    override fun getParser(): IAnalyser {
        return LcsmParser()
    }

    override fun getRequester(): IReq {
        return LcsmRequest()
    }
}
