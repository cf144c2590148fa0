/*
 * Query operation pairing PlayerReq, which builds the player request, with PlayerAnalyser, which
 * parses the reply.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PlayerOper : ServiceRequest() {
    override fun getParser(): IAnalyser = PlayerAnalyser()
    override fun getOperationType(): OperationType = OperationType.QUERY
    override fun getRequester(): IReq = PlayerReq()
}
