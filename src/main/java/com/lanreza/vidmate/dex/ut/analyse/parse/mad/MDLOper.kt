/*
 * Pairs MDLReq, which builds the POST request, with MDLParser, which reads its response, as a
 * QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MDLOper : ServiceRequest() {

    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getRequester(): IReq =
        MDLReq()

    override fun getParser(): IAnalyser =
        MDLParser()
}
