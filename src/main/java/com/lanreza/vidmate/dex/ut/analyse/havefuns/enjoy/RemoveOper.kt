package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Mutation that pairs RemoveReq with RemoveAnalyser.
 */
internal class RemoveOper : ServiceRequest() {
    override val operationType: OperationType
        get() = OperationType.MUTATION
    override val parser: IAnalyser
        get() = RemoveAnalyser()
    override val requester: IReq
        get() = RemoveReq()

}
