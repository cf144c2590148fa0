/*
 * Pairs PMusicHomePageRequest with PMusicHomePageParser as a QUERY-type service request, and each
 * getter returns a new instance on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMusicHomePageOperation :
    ServiceRequest() {
    override fun getOperationType(): OperationType
        = OperationType.QUERY

    override fun getRequester(): IReq {
        return PMusicHomePageRequest()
    }

    override fun getParser(): IAnalyser {
        return PMusicHomePageParser()
    }
}
