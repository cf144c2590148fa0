package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Query operation pairing CharacterLabelReq with CharacterLabelAnalyser. Each getter builds a new
 * instance on every access.
 */
class CharacterLabelOper() : ServiceRequest() {
    override val requester: IReq
        get() = CharacterLabelReq()
    override val parser: IAnalyser
        get() = CharacterLabelAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
