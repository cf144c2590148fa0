/*
 * Pairs MDNReq, which builds the request, with MDNParser, which reads its response, and marks the
 * operation as a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDNOper : ServiceRequest() {

    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getRequester(): IReq =
        MDNReq()

    override fun getParser(): IAnalyser =
        MDNParser()
}
