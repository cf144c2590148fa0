/*
 * Mutation operation pairing UnEnjoyReq, which builds the dislike request, with UnEnjoyAnalyser,
 * which reduces the reply to true or false.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class UnEnjoyOper : ServiceRequest() {
    override fun getParser(): IAnalyser = UnEnjoyAnalyser()
    override fun getOperationType(): OperationType = OperationType.MUTATION
    override fun getRequester(): IReq = UnEnjoyReq()
}
