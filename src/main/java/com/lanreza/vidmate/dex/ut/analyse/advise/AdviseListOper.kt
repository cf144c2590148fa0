/*
 * Pairs the AdviseListReq request builder with the AdviseListAnalyser parser and marks fetching
 * the comment list as a QUERY, while comment creation is a MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class AdviseListOper:ServiceRequest(){
	override fun getOperationType(): OperationType = OperationType.QUERY
	override fun getRequester(): IReq = AdviseListReq()
	override fun getParser(): IAnalyser = AdviseListAnalyser()

}
