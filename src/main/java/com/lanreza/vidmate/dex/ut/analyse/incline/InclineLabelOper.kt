/*
 * Defines the trending-tab QUERY operation, pairing InclineLabelReq as requester with
 * InclineLabelAnalyser as parser, and building new instances on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.incline

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class InclineLabelOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getRequester(): IReq =
        InclineLabelReq()

    override fun getParser(): IAnalyser =
        InclineLabelAnalyser()

}
