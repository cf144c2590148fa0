package com.lanreza.vidmate.dex.ut.analyse.parse.im

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Operation descriptor for the live chat item context menu
 */
class LcimOper: ServiceRequest() {
    override fun getRequester(): IReq = LcimRequest()

    override fun getParser(): IAnalyser = LcimParser()

    /**
     * Fetching the menu only reads state. The chosen action is carried out by LcicOper.
     */
    override fun getOperationType() = OperationType.QUERY
}
