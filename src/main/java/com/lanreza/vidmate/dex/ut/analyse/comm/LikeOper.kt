package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Like is a MUTATION: LikeReq builds the POST and LikeAnalyser reads the reply.
 */
class LikeOper : ServiceRequest() {
    override val requester: IReq
        get() = LikeReq()

    override val parser: IAnalyser
        get() = LikeAnalyser()

    override val operationType: OperationType
        get() = OperationType.MUTATION
}
