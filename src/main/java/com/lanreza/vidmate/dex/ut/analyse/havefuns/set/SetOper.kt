/*
 * Ties the add-to-playlist option query together: SetReq builds the POST and SetAnalyser parses
 * the response, each created fresh per call.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.set

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
  Desc：选项列表api
 */
class SetOper: ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return SetAnalyser()
    }

    override fun getRequester(): IReq {
        return SetReq()
    }
}
