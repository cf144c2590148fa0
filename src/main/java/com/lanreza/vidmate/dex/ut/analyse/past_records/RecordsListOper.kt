/*
 * Pairs the history-list request builder with RecordsListAnalyser and marks the call as a query;
 * each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RecordsListOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return RecordsListAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return RecordsListReq()
    }

}
