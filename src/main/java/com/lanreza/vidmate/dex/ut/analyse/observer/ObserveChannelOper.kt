/*
 * Wires the subscribed-channels flow together: ObserveChannelReq builds the request,
 * ObserveChannelAnalyser parses the response, and the operation is marked as a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.observer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ObserveChannelOper : ServiceRequest() {

    override fun getRequester(): IReq =
        ObserveChannelReq()

    override fun getParser(): IAnalyser =
        ObserveChannelAnalyser()

    override fun getOperationType(): OperationType =
        OperationType.QUERY

}
