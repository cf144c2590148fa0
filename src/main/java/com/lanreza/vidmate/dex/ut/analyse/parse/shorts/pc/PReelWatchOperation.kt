/*
 * Wires the single reel watch call, giving ServiceRequest its request builder, its response parser
 * and a QUERY operation type.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PReelWatchOperation : ServiceRequest() {
    override fun getRequester(): IReq =
        PReelWatchRequest()
    override fun getOperationType() = OperationType.QUERY

    override fun getParser(): IAnalyser =
        PReelWatchParser()
}
