/*
 * Query operation that pairs LanReq as the requester with LanAnalyser, which turns the response
 * into the language and country maps.
 */
package com.lanreza.vidmate.dex.ut.analyse.lan

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class LanOper : ServiceRequest() {

    override fun getOperationType(): OperationType = OperationType.QUERY

    override fun getRequester(): IReq = LanReq()

    override fun getParser(): IAnalyser = LanAnalyser()
}
