/*
 * Query operation for a channel page: MediumReq sends the request and MediumAnalyser reads the
 * reply, each created anew on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.medium

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MediumOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY
    override fun getRequester(): IReq =
        MediumReq()
    override fun getParser(): IAnalyser =
        MediumAnalyser()
}
