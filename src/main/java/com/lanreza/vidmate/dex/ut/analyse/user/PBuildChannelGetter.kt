/*
 * Defines a mutation-type service request: a new PBuildChannelReq is created each time a requester
 * is asked for, and a new PBuildChannelAnalyser each time a parser is asked for.
 */
package com.lanreza.vidmate.dex.ut.analyse.user

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PBuildChannelGetter : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType =
        ServiceRequest.OperationType.MUTATION

    override fun getParser(): IAnalyser =
        PBuildChannelAnalyser()

    override fun getRequester(): IReq =
        PBuildChannelReq()
}
