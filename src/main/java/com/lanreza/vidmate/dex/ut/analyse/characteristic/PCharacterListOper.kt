/*
 * Pairs PCharacterListReq, which builds the request, with PCharacterListAnalyser, which parses the
 * reply, as a QUERY operation; CharacterListHandler dispatches it under the key "pc".
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PCharacterListOper() : ServiceRequest() {
    override fun getRequester(): IReq =
        PCharacterListReq()
    override fun getParser(): IAnalyser =
        PCharacterListAnalyser()
    override fun getOperationType(): OperationType =
        OperationType.QUERY
}
