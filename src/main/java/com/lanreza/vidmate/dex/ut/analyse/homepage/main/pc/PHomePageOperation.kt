/*
 * Plugs a PHomePageRequest requester and a PHomePageParser parser into the ServiceRequest flow and
 * marks the operation as a QUERY.
 */
package com.lanreza.vidmate.dex.ut.analyse.homepage.main.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PHomePageOperation : ServiceRequest() {
    override fun getRequester(): IReq =
        PHomePageRequest()
    override fun getParser(): IAnalyser =
        PHomePageParser()
    override fun getOperationType(): OperationType =
        OperationType.QUERY
}
