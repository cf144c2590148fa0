/*
 * Wires a query operation whose request comes from MPDBrowseReq and whose response is read by
 * PlaylistPageAnalyser, each created anew per call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mpd

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MpdPlaylistOperation: ServiceRequest() {
    override fun getParser(): IAnalyser {
        return PlaylistPageAnalyser()
    }

    override fun getRequester(): IReq {
        return MPDBrowseReq()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
