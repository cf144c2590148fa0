package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Dislike is a MUTATION: DislikeReq builds the POST and DislikeAnalyser reads the reply.
 */
class DislikeOper : ServiceRequest() {

    override val requester: IReq
        get() = DislikeReq()

    override val parser: IAnalyser
        get() = DislikeAnalyser()

    override val operationType: OperationType
        get() = OperationType.MUTATION
}
