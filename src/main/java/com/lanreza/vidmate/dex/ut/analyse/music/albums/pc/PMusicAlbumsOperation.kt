/*
 * Ties the albums requester and parser into one query operation; each getter call creates a fresh
 * requester or parser, so no state carries between calls.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.albums.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMusicAlbumsOperation: ServiceRequest() {
    override fun getRequester(): IReq {
        return PMusicAlbumsRequest()
    }

    override fun getParser(): IAnalyser {
        return PMusicAlbumsParser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
