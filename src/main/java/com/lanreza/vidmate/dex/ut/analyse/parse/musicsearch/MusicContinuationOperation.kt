/*
 * Pairs the continuation request builder with its parser and marks the call as a QUERY; each
 * getter call returns a new instance, so no state is shared between calls.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MusicContinuationOperation : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return MusicContinuationParser()
    }

    override fun getRequester(): IReq {
        return MusicContinuationRequest()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

}
