/*
 * Sets up the single-item Shorts watch query as a QUERY operation, giving ServiceRequest a new
 * PShortsItemWatchRequest as requester and a new PShortsItemWatchParser as parser on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PShortsItemWatchOperation : ServiceRequest() {

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return PShortsItemWatchRequest()
    }

    override fun getParser(): IAnalyser {
        return PShortsItemWatchParser()
    }
}
