/*
 * Joins RenewReq as the request builder and RenewAnalyser as the response parser into one
 * operation, and marks that operation as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.renew

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RenewOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.MUTATION
    override fun getRequester(): IReq = RenewReq()
    override fun getParser(): IAnalyser = RenewAnalyser()
}
