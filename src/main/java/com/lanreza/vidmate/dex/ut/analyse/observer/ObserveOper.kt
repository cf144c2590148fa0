/*
 * Wires the subscription video feed flow: ObserveReq builds the request, ObserveAnalyser parses
 * the response, and the operation is typed as a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ObserveOper : ServiceRequest() {

    override fun getRequester(): IReq =
        ObserveReq()

    override fun getParser(): IAnalyser =
        ObserveAnalyser()

    override fun getOperationType(): OperationType =
        OperationType.QUERY

}
