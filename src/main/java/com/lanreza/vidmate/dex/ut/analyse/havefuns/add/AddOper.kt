/*
 * Wires the playlist-creation operation: AddReq builds the POST request, AddAnalyser reads the
 * response, and the operation type is MUTATION, with each getter returning a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.add

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class AddOper : ServiceRequest() {
    override fun getParser(): IAnalyser {
        return AddAnalyser()
    }

    override fun getRequester(): IReq {
        return AddReq()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.MUTATION
    }
}
