/*
 * Binds the channel-list operation: it reports QUERY, and each call creates a new PMediumMediumReq
 * to send and a new PMediumMediumAnalyser to read the reply.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumMediumOper : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return PMediumMediumAnalyser()
    }

    override fun getRequester(): IReq {
        return PMediumMediumReq()
    }
}
