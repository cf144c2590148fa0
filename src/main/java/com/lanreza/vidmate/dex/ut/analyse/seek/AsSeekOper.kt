/*
 * Pairs the suggestion request builder AsSeekReq with the AsSeekAnalyser parser as a query
 * operation. Every getter call creates a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.seek

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class AsSeekOper : ServiceRequest() {
    override fun getRequester(): IReq = AsSeekReq()
    override fun getParser(): IAnalyser = AsSeekAnalyser()
    override fun getOperationType(): OperationType = OperationType.QUERY
}
