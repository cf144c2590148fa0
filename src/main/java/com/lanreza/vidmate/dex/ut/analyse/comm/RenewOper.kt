/*
 * Binds the comment update as a MUTATION operation. RenewReq builds the HTTP request and
 * RenewAnalyser reads its reply, each created anew per getter call.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class RenewOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType =
        ServiceRequest.OperationType.MUTATION

    override fun getRequester(): IReq =
        RenewReq()

    override fun getParser(): IAnalyser =
        RenewAnalyser()
}
