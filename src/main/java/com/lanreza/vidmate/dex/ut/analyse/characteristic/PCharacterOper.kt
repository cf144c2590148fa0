package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Same query pairing as PCharacterListOper, but with PCharacterReq and PCharacterAnalyser.
 */
class PCharacterOper() : ServiceRequest() {
    override val requester: IReq
        get() = PCharacterReq()
    override val parser: IAnalyser
        get() = PCharacterAnalyser()
    override val operationType: OperationType
        get() = OperationType.QUERY
}
