/*
 * Pairs PCharacterReq, which builds the request, with PCharacterAnalyser, which parses the reply,
 * and marks the pair as a QUERY operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PCharacterOper() : ServiceRequest() {
    override fun getRequester(): IReq =
        PCharacterReq()
    override fun getParser(): IAnalyser =
        PCharacterAnalyser()
    override fun getOperationType(): OperationType =
        OperationType.QUERY
}
