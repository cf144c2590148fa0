/*
 * Pairs the add-record request builder with its always-successful analyser and marks the call as a
 * mutation; each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RecordsAddOper : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return RecordsAddAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getRequester(): IReq {
        return RecordsAddReq()
    }
}
