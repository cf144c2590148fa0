/*
 * Binds the channel-home query to its request builder PMediumHomeReq and its parser
 * PMediumHomeAnalyser, marking it as a QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumHomeOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return PMediumHomeReq()
    }

    override fun getParser(): IAnalyser {
        return PMediumHomeAnalyser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
}
