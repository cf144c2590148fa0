/*
 * Pairs SetReq as the request builder with SetAnalyser as the response parser, and marks the
 * operation as a query.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.set

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class SetOper : ServiceRequest() {

	override fun getRequester(): IReq = SetReq()

	override fun getParser(): IAnalyser = SetAnalyser()

	override fun getOperationType() = OperationType.QUERY
}
