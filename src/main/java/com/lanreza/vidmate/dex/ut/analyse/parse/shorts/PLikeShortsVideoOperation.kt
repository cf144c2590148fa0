/*
 * Pairs the like request with its parser and marks the call as a MUTATION; each getter call
 * returns a new builder or parser.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PLikeShortsVideoOperation : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return PLikeShortsVideoParser()
    }

    override fun getRequester(): IReq {
        return PLikeShortsVideoRequest()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

}
