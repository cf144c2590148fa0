/*
 * Binds the PMedium operation: it reports QUERY, and each call returns a new PMediumReq and a new
 * PMediumAnalyser.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumOper : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return PMediumAnalyser()
    }

    override fun getRequester(): IReq {
        return PMediumReq()
    }
}
