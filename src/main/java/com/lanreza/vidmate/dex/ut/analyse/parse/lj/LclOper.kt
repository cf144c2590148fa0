/*
 * Wires the live-chat query together: LclRequest builds the HTTP call and LclParser turns its JSON
 * reply into the result.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lj

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class LclOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.QUERY
    override fun getParser(): IAnalyser = LclParser()

    override fun getRequester(): IReq = LclRequest()
}
