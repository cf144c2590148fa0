/*
 * Pairs PHistoryListNewRequest with PHistoryListNewParser and marks the pair as a query, where the
 * subscribe and playlist operations are marked as mutations.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PHistoryListNewOperation : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return PHistoryListNewParser()
    }

    override fun getRequester(): IReq {
        return PHistoryListNewRequest()
    }

    override fun getOperationType(): OperationType = OperationType.QUERY
}
