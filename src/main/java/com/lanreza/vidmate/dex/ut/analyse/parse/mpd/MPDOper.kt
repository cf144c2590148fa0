/*
 * Query-type service operation that pairs MPDReq, which builds the request, with MPDParser, which
 * reads the response; each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MPDOper: ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MPDReq()
    }

    override fun getParser(): IAnalyser {
        return MPDParser()
    }

}
