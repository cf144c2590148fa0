/*
 * Ties the WL-list query together: SeeThenSuppReq builds the request, and SeeThenSuppAnalyser
 * parses its response, each created fresh per call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class SeeThenSuppOper : ServiceRequest(){
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return SeeThenSuppAnalyser()
    }

    override fun getRequester(): IReq {
        return SeeThenSuppReq()
    }
}
