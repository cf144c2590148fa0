package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class DelSeeThenOper: ServiceRequest() {
    /**
     * Each call returns a new analyser, and getRequester a new requester, so operations share no
     * state.
     */
    override fun getParser(): IAnalyser {
        return DelSeeThenAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getRequester(): IReq {
        return DelSeeThenReq()
    }

}
