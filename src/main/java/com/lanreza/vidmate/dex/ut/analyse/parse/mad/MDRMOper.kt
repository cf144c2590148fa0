/*
 * Pairs the QUERY operation type with a new MDRMReq to build the request and a new MDRMParser to
 * read it. Each getter returns a fresh instance, so calls share no state.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDRMOper : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MDRMReq()
    }

    override fun getParser(): IAnalyser {
        return MDRMParser()
    }
}
