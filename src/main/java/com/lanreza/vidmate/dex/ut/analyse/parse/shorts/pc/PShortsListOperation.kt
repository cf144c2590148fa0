/*
 * Wires the shorts list call, giving ServiceRequest the sequence request builder, the list parser
 * for first and later pages, and a MUTATION type.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PShortsListOperation : ServiceRequest() {
    override fun getRequester(): IReq =
        PShortsListRequest()
    override fun getOperationType() = OperationType.MUTATION

    override fun getParser(): IAnalyser =
        PShortsListParser()
}
