/*
 * Pairs the dislike request with its parser and marks the call as a MUTATION; each getter call
 * returns a new builder or parser.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PDislikeShortsVideoOperation : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return PDislikeShortsVideoParser()
    }

    override fun getRequester(): IReq {
        return PDislikeShortsVideoRequest()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

}
