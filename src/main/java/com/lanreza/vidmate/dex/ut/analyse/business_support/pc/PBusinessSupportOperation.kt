/*
 * Binds business-support calls to PBusinessSupportRequest, which answers without building an Ask,
 * and to PBusinessSupportParser, which passes that reply through. The operation is marked as a
 * MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.business_support.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PBusinessSupportOperation : ServiceRequest() {
    override fun getRequester(): IReq {
        return PBusinessSupportRequest()
    }

    override fun getParser(): IAnalyser {
        return PBusinessSupportParser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
