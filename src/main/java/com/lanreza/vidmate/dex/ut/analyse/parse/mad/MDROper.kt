/*
 * Binds MDRParser as parser and MDRReq as requester for a ServiceRequest run as a QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDROper : ServiceRequest() {
    override fun getParser(): IAnalyser =
        MDRParser()
    override fun getRequester(): IReq =
        MDRReq()
    override fun getOperationType(): ServiceRequest.OperationType =
        ServiceRequest.OperationType.QUERY
}
