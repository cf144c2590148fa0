/*
 * Query-type service operation that pairs MPDContinuationReq, which puts the continuation token in
 * the URL, with ShelfPageAnalyser for the response; each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MPDContinuationOper: ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MPDContinuationReq()
    }

    override fun getParser(): IAnalyser {
        return ShelfPageAnalyser()
    }

}
