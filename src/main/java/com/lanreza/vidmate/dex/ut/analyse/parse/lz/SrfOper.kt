/*
 * Ties the flag action together: SrfRequest builds the HTTP call, SrfParser reads the response,
 * and the operation reports itself as a MUTATION, unlike the update-metadata query.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lz

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class SrfOper : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getParser(): IAnalyser {
        return SrfParser()
    }

    override fun getRequester(): IReq {
        return SrfRequest()
    }
}
