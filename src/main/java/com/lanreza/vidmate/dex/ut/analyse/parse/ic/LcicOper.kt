package com.lanreza.vidmate.dex.ut.analyse.parse.ic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Operation descriptor for the live chat item context menu interactive actions
 */
class LcicOper: ServiceRequest() {
    override fun getRequester(): IReq = LcicRequest()

    override fun getParser(): IAnalyser = LcicParser()

    /**
     * Moderation changes state on the server, so this runs as a mutation, not a query.
     */
    override fun getOperationType() = OperationType.MUTATION
}
