/*
 * Defines removing a like as a MUTATION operation that sends RemoveReq and parses the reply with
 * RemoveAnalyser.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

internal class RemoveOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.MUTATION
    override fun getParser(): IAnalyser =
        RemoveAnalyser()
    override fun getRequester(): IReq =
        RemoveReq()

}
