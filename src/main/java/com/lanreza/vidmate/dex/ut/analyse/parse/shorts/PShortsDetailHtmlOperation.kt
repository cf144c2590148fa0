/*
 * Pairs the Shorts detail HTML request with its parser and marks the operation as a QUERY rather
 * than a MUTATION, returning a new requester and parser on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PShortsDetailHtmlOperation : ServiceRequest() {
    override fun getRequester(): IReq {
        return PShortsDetailHtmlRequest()
    }

    override fun getParser(): IAnalyser {
        return PShortsDetailHtmlParser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
