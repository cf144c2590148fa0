/*
 * Binds NotTasteReq and NotTasteAnalyser as a MUTATION-type operation, unlike NextOper's QUERY. A
 * new requester and parser are created on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class NotTasteOper: ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType = ServiceRequest.OperationType.MUTATION
    override fun getParser(): IAnalyser = NotTasteAnalyser()
    override fun getRequester(): IReq = NotTasteReq()

}
