/*
 * Binds NextReq, which builds the request, and NextAnalyser, which parses the response, as a
 * QUERY-type operation. A new instance of each is made on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class NextOper: ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType = ServiceRequest.OperationType.QUERY
    override fun getParser(): IAnalyser = NextAnalyser()
    override fun getRequester(): IReq = NextReq()

}
