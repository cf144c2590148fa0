/*
 * Pairs PMediumPlReq, which builds the POST request, with PMediumPlAnalyser, which parses the
 * response, as a query operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumPlOper : ServiceRequest() {

    override fun getRequester(): IReq {
        return PMediumPlReq()
    }

    override fun getParser(): IAnalyser {
        return PMediumPlAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

}
