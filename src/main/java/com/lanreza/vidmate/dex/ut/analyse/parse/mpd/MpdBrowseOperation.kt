/*
 * Wires a query operation that sends its request through MPDContinuationPayloadReq and hands the
 * response to MPDPlaylistContinuationParser, creating a new requester and parser on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MpdBrowseOperation : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return MPDPlaylistContinuationParser()
    }

    override fun getRequester(): IReq {
        return MPDContinuationPayloadReq()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
