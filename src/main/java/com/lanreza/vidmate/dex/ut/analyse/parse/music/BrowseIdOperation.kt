/*
 * Query operation that pairs BrowseIdRequester, which builds the request, with MusicChannelParser,
 * which reads the response; each getter returns a fresh instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class BrowseIdOperation : ServiceRequest() {
    override fun getOperationType()= OperationType.QUERY
    override fun getRequester() : IReq {
        return BrowseIdRequester()
    }

    override fun getParser(): IAnalyser {
        return MusicChannelParser()
    }
}
