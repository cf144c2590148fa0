package com.lanreza.vidmate.dex.ut.analyse.advise

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AdviseListOper:ServiceRequest(){
	/**
	 * QUERY because this only reads the comment list.
	 */
	override val operationType: OperationType
		get() = OperationType.QUERY
	/**
	 * Each access builds a new requester and parser.
	 */
	override val requester: IReq
		get() = AdviseListReq()
	override val parser: IAnalyser
		get() = AdviseListAnalyser()

}
