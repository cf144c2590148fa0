package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Posting a comment or reply is a MUTATION: PAddReq sends it and PAddAnalyser reads the created
 * comment.
 */
class PAddOper : ServiceRequest() {

    override val parser: IAnalyser
        get() = PAddAnalyser()

    override val requester: IReq
        get() = PAddReq()

    override val operationType: OperationType
        get() = OperationType.MUTATION
}
