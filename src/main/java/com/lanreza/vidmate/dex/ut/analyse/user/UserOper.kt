/*
 * Defines a query-type service request: each call yields a new PUserReq as requester or a new
 * UserAnalyser as parser.
 */
package com.lanreza.vidmate.dex.ut.analyse.user

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class UserOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType =
        ServiceRequest.OperationType.QUERY

    override fun getParser(): IAnalyser =
        UserAnalyser()

    override fun getRequester(): IReq =
        PUserReq()
}
