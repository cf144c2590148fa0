/*
 * Pairs the AdviseAddReq request builder with the AdviseAddAnalyser parser and marks comment
 * creation as a MUTATION, so sending and parsing form one operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AdviseAddOper:ServiceRequest(){
	override fun getOperationType(): OperationType = OperationType.MUTATION
	override fun getRequester(): IReq = AdviseAddReq()
	override fun getParser(): IAnalyser = AdviseAddAnalyser()

}
