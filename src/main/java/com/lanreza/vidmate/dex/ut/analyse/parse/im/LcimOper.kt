package com.lanreza.vidmate.dex.ut.analyse.parse.im

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Operation descriptor for the live chat item context menu
 */
class LcimOper: ServiceRequest() {
    override val requester: IReq get() = LcimRequest()

    override val parser: IAnalyser get() = LcimParser()

    /**
     * Fetching the menu only reads state. The chosen action is carried out by LcicOper.
     */
    override val operationType get() = OperationType.QUERY
}
