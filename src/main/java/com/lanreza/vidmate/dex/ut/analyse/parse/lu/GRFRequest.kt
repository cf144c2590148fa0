/*
 * Pairs the report-form query: GRFParser builds the HTTP request and GRFOper turns the reply into
 * the form result.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lu

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class GRFRequest : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.QUERY
    override fun getParser(): IAnalyser = GRFOper()
    override fun getRequester(): IReq = GRFParser()
}
