/*
 * Pairs MusicSearchRequest with MusicSearchParser as a QUERY operation; each getter call returns a
 * new instance of the builder or parser.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MusicSearchOperation : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return MusicSearchParser()
    }

    override fun getRequester(): IReq {
        return MusicSearchRequest()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

}
