/*
 * Binds posting a comment reply as a MUTATION operation that sends with AddAnswerReq and parses
 * with AddAnswerAnalyser, creating new instances of each on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class AddAnswerOper : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType = ServiceRequest.OperationType.MUTATION

    override fun getRequester(): IReq = AddAnswerReq()

    override fun getParser(): IAnalyser = AddAnswerAnalyser()
}
