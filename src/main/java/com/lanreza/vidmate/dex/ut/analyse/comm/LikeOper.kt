/*
 * Pairs LikeReq, which builds the like request, with LikeAnalyser, which reads its status, as a
 * MUTATION operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class LikeOper : ServiceRequest() {
    override fun getRequester(): IReq = LikeReq()

    override fun getParser(): IAnalyser = LikeAnalyser()

    override fun getOperationType(): OperationType = OperationType.MUTATION
}
