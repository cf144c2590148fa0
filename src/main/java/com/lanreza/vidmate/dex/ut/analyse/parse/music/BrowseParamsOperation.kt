/*
 * Query operation that pairs BrowseParamsRequester, which builds the request, with
 * MusicPlaylistParser, which reads the response; each getter returns a fresh instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class BrowseParamsOperation : ServiceRequest() {
    override fun getOperationType()= OperationType.QUERY
    override fun getRequester() : IReq {
        return BrowseParamsRequester()
    }

    override fun getParser(): IAnalyser {
        return MusicPlaylistParser()
    }
}
