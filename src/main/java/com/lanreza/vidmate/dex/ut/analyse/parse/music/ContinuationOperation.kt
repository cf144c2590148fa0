/*
 * Query operation that pairs ContinuationRequester, which builds the request, with
 * PlaylistContinuationParser, which reads the response; each getter returns a fresh instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ContinuationOperation : ServiceRequest() {
    override fun getOperationType()= OperationType.QUERY
    override fun getRequester() : IReq {
        return ContinuationRequester()
    }

    override fun getParser(): IAnalyser {
        return PlaylistContinuationParser()
    }
}
