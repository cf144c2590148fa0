/*
 * Ties the update-metadata query together: VumRequest builds the HTTP call, VumParser turns the
 * response into result JSON, and the operation reports itself as a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lx

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class VumOper : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return VumParser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return VumRequest()
    }
}
