/*
 * Makes the new-release feed a query-type ServiceRequest, where PMusicNewReleaseRequest builds the
 * call and PMusicNewReleaseParser turns the response into results; each getter returns a fresh
 * instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMusicNewReleaseOperation : ServiceRequest() {

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return PMusicNewReleaseParser()
    }

    override fun getRequester(): IReq {
        return PMusicNewReleaseRequest()
    }
}
