/*
 * Binds DislikeReq to build the dislike request and DislikeAnalyser to read its response, and
 * marks the operation as a MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class DislikeOper : ServiceRequest() {

    override fun getRequester(): IReq = DislikeReq()

    override fun getParser(): IAnalyser = DislikeAnalyser()

    override fun getOperationType(): OperationType = OperationType.MUTATION
}
