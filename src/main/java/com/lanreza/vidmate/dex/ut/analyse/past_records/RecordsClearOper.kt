/*
 * Pairs the clear-history request builder with its analyser and marks the call as a mutation; each
 * getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RecordsClearOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return RecordsClearAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getRequester(): IReq {
        return RecordsClearReq()
    }
}
