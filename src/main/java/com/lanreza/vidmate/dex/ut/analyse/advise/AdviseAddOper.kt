package com.lanreza.vidmate.dex.ut.analyse.advise

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AdviseAddOper:ServiceRequest(){
	/**
	 * MUTATION because this creates a comment.
	 */
	override val operationType: OperationType
		get() = OperationType.MUTATION
	/**
	 * Each access builds a new requester and parser.
	 */
	override val requester: IReq
		get() = AdviseAddReq()
	override val parser: IAnalyser
		get() = AdviseAddAnalyser()

}
