package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Query operation registered under "pc" in CharacterListHandler. Each getter builds a new
 * instance.
 */
class PCharacterListOper() : ServiceRequest() {
    override val requester: IReq
        get() = PCharacterListReq()
    override val parser: IAnalyser
        get() = PCharacterListAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
