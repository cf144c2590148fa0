/*
 * Pairs CharacterLabelReq, which builds the request, with CharacterLabelAnalyser, which parses the
 * reply, and marks the pair as a QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class CharacterLabelOper() : ServiceRequest() {
    override fun getRequester(): IReq =
        CharacterLabelReq()
    override fun getParser(): IAnalyser =
        CharacterLabelAnalyser()
    override fun getOperationType(): OperationType =
        OperationType.QUERY
}
